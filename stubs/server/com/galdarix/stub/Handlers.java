package com.galdarix.stub;

/** The one place where each area's handler registers its routes on the server replacement. */
final class Handlers {
    private Handlers() {
    }

    static void registerAll() {
        ForumHandler.register();
        TasksHandler.register();
        AccountHandler.register();
        WeatherHandler.register();
        StoresHandler.register();
        AppCentreHandler.register();
        ApplianceEventsHandler.register();
        ProductRegistHandler.register();
        WarrantyHandler.register();
        MallHandler.register();
        CouponHandler.register();
    }
}
