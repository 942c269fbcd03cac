package com.galdarix.portal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.stub.PortalServer;

import java.util.concurrent.Callable;

/** Shared test harness: the server replacement, started once, and waiting for async replies. */
public final class Harness {
    private Harness() {
    }

    public static void startServer() {
        try {
            PortalServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new test is a new app process: drops the preferences file that SharedPrefUtil keeps for the
     * process (a static field, which would otherwise carry the previous test's values), and the like.
     */
    public static void freshProcess() {
        try {
            for (Class<?> util : new Class<?>[] {com.torvitro.develop.utils.SharedPrefUtil.class,
                    com.galdarix.portal.utils.SharedPrefUtil.class}) {
                java.lang.reflect.Field sp = util.getDeclaredField("sp");
                sp.setAccessible(true);
                sp.set(null, null);
            }
            com.galdarix.portal.utils.YBHttpClient.newClient(); // and no cookies of the previous test's web session
            // and the click and toast throttles of the screens
            for (Class<?> base : new Class<?>[] {com.galdarix.portal.base.YBActivity.class,
                    com.galdarix.portal.base.YBFragment.class}) {
                for (String name : new String[] {"lastClickTime", "lastShowTime"}) {
                    java.lang.reflect.Field f = base.getDeclaredField(name);
                    f.setAccessible(true);
                    f.set(null, 0L);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server replacement's routes by path, so that a test can swap one for a moment and put it back. */
    @SuppressWarnings("unchecked")
    public static java.util.Map<String, PortalServer.Route> routes() {
        try {
            java.lang.reflect.Field routes = PortalServer.class.getDeclaredField("ROUTES");
            routes.setAccessible(true);
            return (java.util.Map<String, PortalServer.Route>) routes.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in with the app's sign-on client, as the login screen does, and keeps what it keeps in user_info. */
    public static void signIn(String name, String password) {
        try {
            String reply = new com.galdarix.portal.utils.IDSAPIClient(com.galdarix.portal.base.DataProvider.LOGIN,
                    "YOUR_IDS_SECRET_KEY", "MD5", "json", null)
                    .processor("YOUR_IDS_APP_NAME", "userName=" + name + "&password=" + password + "&coSessionId=c1");
            com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(reply).getJSONObject("data");
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                    .putString("userName", name).putString("userId", data.getJSONObject("user").getString("userId"))
                    .putString("sdToken", data.getString("sdToken")).putString("coSessionId", "c1")
                    .putString("loginTime", "" + System.currentTimeMillis()).putBoolean("isLogin", true).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts home as the app does and taps the tile of a module; returns the screen it opens, started. */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> T fromHome(int moduleId) {
        final com.galdarix.portal.activity.MainActivity home = org.robolectric.Robolectric
                .buildActivity(com.galdarix.portal.activity.MainActivity.class).setup().get();
        final android.view.ViewGroup[] grid = new android.view.ViewGroup[1];
        waitFor(() -> (grid[0] = (android.view.ViewGroup) ((android.view.ViewGroup) home
                .findViewById(com.galdarix.portal.R.id.gridview)).getChildAt(0)).getChildCount() > 0);
        for (int i = 0; i < grid[0].getChildCount(); i++) {
            Object item = grid[0].getChildAt(i).getTag();
            if (item instanceof com.galdarix.portal.widget.dragdropgrid.Item
                    && ((com.galdarix.portal.widget.dragdropgrid.Item) item).getId() == moduleId) {
                grid[0].getChildAt(i).performClick();
            }
        }
        android.content.Intent next = shadowOf(home).getNextStartedActivity();
        try {
            return (T) org.robolectric.Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the latest custom toast, or "" when none was shown. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? "" : ((android.widget.TextView) t.getView().findViewById(com.galdarix.portal.R.id.tv_toast))
                .getText().toString();
    }

    /** Idles the main looper (where async-http posts its callbacks) until the condition holds or 10 s pass. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fetches a page as a WebView does: follows redirects and sends back the cookies that they set, kept in jar.
     * With form fields ("a=1&b=2", encoded), posts them to url first.
     */
    public static String web(java.net.CookieManager jar, String url, String form) throws Exception {
        while (true) {
            java.net.URI uri = java.net.URI.create(url);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) uri.toURL().openConnection();
            c.setInstanceFollowRedirects(false);
            jar.get(uri, new java.util.HashMap<>()).forEach((k, v) -> c.setRequestProperty(k, String.join("; ", v)));
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes("UTF-8"));
                form = null;
            }
            jar.put(uri, c.getHeaderFields());
            if (c.getResponseCode() != 303) {
                return new String(c.getInputStream().readAllBytes(), "UTF-8");
            }
            url = c.getHeaderField("Location");
        }
    }

    /** The page that a screen's WebView loaded, fetched as the WebView fetches it. */
    public static String page(android.app.Activity screen, int webView) throws Exception {
        return web(new java.net.CookieManager(),
                shadowOf((android.webkit.WebView) screen.findViewById(webView)).getLastLoadedUrl(), null);
    }
}
