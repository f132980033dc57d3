// Example applet host: it does for the JMVS applet what a browser's applet plug-in did. It hands
// a new JMVS a stub whose code base is the URL given on the command line, calls init() and
// start(), and shows the applet in a frame. Run it as a single source file, for example:
//   java --add-exports java.desktop/sun.awt=ALL-UNNAMED -Dj3d.allowNullGraphicsConfig=true \
//     -cp <JMVS classes and the Java3D jars> AppletHost.java http://127.0.0.1:8001/

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

import unnamed.JMVS;

public class AppletHost {
    public static void main(String[] args) throws MalformedURLException {
        final URL codeBase = new URL(args[0]);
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
        applet.start();
        JFrame frame = new JFrame("JMVS applet");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(550, 550);
        frame.setVisible(true);
    }
}
