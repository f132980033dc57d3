package unnamed;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

/**
 * Test helper: starts the JMVS applet as its host would, with the given code base.
 */
public class TestApplet {
    public static JMVS start(final URL codeBase) {
        JMVS applet = new JMVS();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        applet.init();
        return applet;
    }
}
