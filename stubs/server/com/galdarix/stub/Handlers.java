package com.galdarix.stub;

/** The one place where each area's handler registers its routes on the server replacement. */
final class Handlers {
    private Handlers() {
    }

    static void registerAll() {
        AccountHandler.register();
        StoresHandler.register();
        AppCentreHandler.register();
        ApplianceEventsHandler.register();
    }
}
