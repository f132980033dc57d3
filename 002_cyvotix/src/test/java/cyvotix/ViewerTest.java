/*
 * Tests the four viewers on a three-atom probe molecule written to a temporary PDB file, with
 * carbons at (6, 5, 7), the origin and (-6, -5, -7). Each test picks a viewer through the Viewer
 * box, reads its private TransformGroups and light branches by reflection, and compares
 * translations with the atom's coordinates. Atoms are picked either with a real mouse click at the
 * canvas centre through Robot, or by calling Selecter.selected from a fresh thread. Either way,
 * the help pane's text is read back afterwards. All tests share the loaded probe and the current
 * viewer.
 */
package cyvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import javax.media.j3d.Alpha;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Interpolator;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextPane;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import org.junit.BeforeClass;
import org.junit.Test;

import cyvotix.molecule.Atom;
import cyvotix.plugins.Selecter;

/**
 * The four viewers as MolGUI2's Viewer box chooses them, on a small molecule with one atom at its
 * centre.
 */
public class ViewerTest {
    static File probe;

    @BeforeClass
    public static void start() throws Exception {
        TestApp.start();
        TestApp.select("Concretizer", "CPK");
        // Each HETATM line follows the PDB fixed columns: a five-wide serial number, atom names C1
        // to C3 and coordinates in 8.3 fields, so atom 2 is the one at the origin.
        probe = File.createTempFile("probe", ".pdb");
        FileWriter w = new FileWriter(probe);
        w.write("HEADER    PROBE                                                     \n");
        double[][] xyz = {{6, 5, 7}, {0, 0, 0}, {-6, -5, -7}};
        for (int i = 0; i < 3; i++) {
            w.write(String.format("HETATM%5d  C%d  UNK A   1    %8.3f%8.3f%8.3f  1.00 20.00\n", i + 1, i + 1,
                    xyz[i][0], xyz[i][1], xyz[i][2]));
        }
        w.close();
        load();
    }

    static void load() throws Exception {
        // The load runs on the event thread and must report success.
        TestApp.onEDT(() -> assertTrue(CyvoTix.load(probe.getParent(), probe.getName())));
    }

    static JPanel viewer(String name) throws Exception {
        TestApp.select("Viewer", name);
        return (JPanel) CyvoTix.viewerByName.get(name);
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Reads the translation part of the viewer's private TransformGroup with the given field name.
     */
    static Vector3f translation(Object viewer, String group) throws Exception {
        Transform3D t = new Transform3D();
        ((TransformGroup) field(viewer, group)).getTransform(t);
        Vector3f v = new Vector3f();
        t.get(v);
        return v;
    }

    static String help() throws Exception {
        // Waits for queued help updates before reading the first text pane in the window.
        TestApp.idle();
        return TestApp.find(TestApp.gui().getContentPane(), JTextPane.class).get(0).getText();
    }

    static void clickCentre() throws Exception {
        // A viewer's picking behaviour wakes up on Java3D's own thread a little after it is shown.
        Thread.sleep(700);
        // The real pointer is moved to the canvas centre, where the atom at the origin is
        // expected, and a left click is sent there.
        Canvas3D canvas = CyvoTix.cc.getCurrentCanvas3D();
        Point p = canvas.getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(p.x + canvas.getWidth() / 2, p.y + canvas.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Gives the pick time to be handled before the caller reads the help text.
        Thread.sleep(700);
    }

    static Atom centre() {
        // Index 1 is the atom at the origin, following the file's order.
        return CyvoTix.getCurrentMolecule().getAtoms()[1];
    }

    static void assertNear(Vector3f expected, Vector3f actual) {
        assertEquals(expected.x, actual.x, 1e-3);
        assertEquals(expected.y, actual.y, 1e-3);
        assertEquals(expected.z, actual.z, 1e-3);
    }

    @Test(timeout = 120000)
    public void standardPlacesTheCameraAndSwitchesAndColoursItsLight() throws Exception {
        JPanel standard = viewer("Standard");
        // Loading again while Standard is current lets it place its camera for this molecule.
        load();
        // The camera must sit on the z axis at six times the molecule's largest z.
        assertNear(new Vector3f(0, 0, CyvoTix.getCurrentMolecule().getMaxZ() * 6), translation(standard, "viewTG3"));
        BranchGroup light = (BranchGroup) field(standard, "lightBranch");
        JCheckBox cameraLight = TestApp.find(standard, JCheckBox.class).get(0);
        TestApp.clickLater(TestApp.button(standard, JButton.class, "Select Light Colour"));
        final JColorChooser chooser = TestApp.dialogWith(JColorChooser.class);
        TestApp.onEDT(() -> chooser.setColor(Color.red));
        TestApp.answer(JColorChooser.class, "OK");
        // doClick toggles the camera-light box; switching it off must detach the light branch,
        // while the headlight keeps the red chosen just before.
        TestApp.onEDT(cameraLight::doClick);
        assertFalse(light.isLive());
        Color3f colour = new Color3f();
        ((DirectionalLight) field(standard, "headlight")).getColor(colour);
        assertEquals(new Color3f(1, 0, 0), colour);
        TestApp.onEDT(cameraLight::doClick);
        assertTrue(light.isLive());
    }

    @Test(timeout = 120000)
    public void drifterControlsDriveItsTransformsAndAPickShowsTheAtom() throws Exception {
        JPanel drifter = viewer("Drifter");
        for (String axis : new String[] {"Rotate X", "Rotate Y", "Rotate Z"}) {
            // Each rotation box is toggled once, and the x interpolator being disabled afterwards
            // confirms that it was switched off.
            TestApp.onEDT(TestApp.button(drifter, JCheckBox.class, axis)::doClick);
        }
        assertFalse(((Interpolator) field(drifter, "xri")).getEnable());
        java.util.List<JSlider> sliders = TestApp.find(drifter, JSlider.class);
        final JSlider distance = sliders.get(0), xSpeed = sliders.get(1);
        TestApp.onEDT(() -> distance.setValue(1000));
        // Distance slider 1000 puts the z translation at ten times the molecule's largest z.
        assertNear(new Vector3f(0, 0, CyvoTix.getCurrentMolecule().getMaxZ() * 10), translation(drifter, "zTranslate"));
        TestApp.onEDT(() -> xSpeed.setValue(10));
        Alpha alpha = ((Interpolator) field(drifter, "xri")).getAlpha();
        // Speed slider 10 gives an increasing alpha duration of 10000 ms.
        assertEquals(10000, alpha.getIncreasingAlphaDuration());
        clickCentre();
        // The help text is shown as the message if it lacks the carbon symbol.
        assertTrue(help(), help().contains("Atomic Symbol C"));
        assertTrue(help().contains("X Position: " + centre().getX()));
    }

    static void select(final JPanel viewer, final Atom atom) throws Exception {
        // A pick reaches the viewer from Java3D's behaviour thread, not from Swing's.
        final Throwable[] failed = new Throwable[1];
        // The selection runs on a new thread that is joined; the handler records any exception
        // before the thread ends, so it is seen after join and rethrown as an assertion failure.
        Thread picker = new Thread(() -> ((Selecter) viewer).selected(atom));
        picker.setUncaughtExceptionHandler((t, e) -> failed[0] = e);
        picker.start();
        picker.join();
        if (failed[0] != null) throw new AssertionError(failed[0]);
    }

    @Test(timeout = 120000)
    public void pointAndGoFliesToTheSelectedAtomAndShowsIt() throws Exception {
        JPanel pointAndGo = viewer("Point and Go");
        Atom target = CyvoTix.getCurrentMolecule().getAtoms()[2];
        select(pointAndGo, target);
        // The 2.5 seconds let the flight finish before the position is read.
        Thread.sleep(2500);
        // The viewer ends at three times the atom's position; for (-6, -5, -7) that is (-18, -15,
        // -21).
        Vector3f at = new Vector3f(target.getX() * 3, target.getY() * 3, target.getZ() * 3);
        assertNear(at, translation(pointAndGo, "position"));
        assertTrue(help().contains("Z Position: " + target.getZ()));
        // The atom at the centre is looked at from in front.
        select(pointAndGo, centre());
        Thread.sleep(2500);
        assertNear(new Vector3f(0, 0, 3), translation(pointAndGo, "position"));
    }

    @Test(timeout = 120000)
    public void selecterLooksAtTheSelectedAtomAndItsSlidersTurnTheView() throws Exception {
        JPanel selecter = viewer("Selecter1");
        Atom target = CyvoTix.getCurrentMolecule().getAtoms()[2];
        select(selecter, target);
        // Selecter1 places the view at 100 / 30 ≈ 3.333 times the atom's position, with no wait;
        // (-6, -5, -7) gives about (-20, -16.667, -23.333).
        float scale = 100f / 30;
        assertNear(new Vector3f(target.getX() * scale, target.getY() * scale, target.getZ() * scale),
                translation(selecter, "position"));
        assertTrue(help().contains("Y Position: " + target.getY()));
        // The atom at the centre is looked at from in front.
        select(selecter, centre());
        // For the atom at the origin, the view sits at (0, 0, 3.333) on the z axis.
        assertNear(new Vector3f(0, 0, scale), translation(selecter, "position"));
        // The target is selected again, so turning the x slider has a non-central view to change.
        select(selecter, target);
        Transform3D before = new Transform3D();
        ((TransformGroup) field(selecter, "viewAngle")).getTransform(before);
        final JSlider x = TestApp.find(selecter, JSlider.class).get(0);
        TestApp.onEDT(() -> x.setValue(45));
        Transform3D after = new Transform3D();
        ((TransformGroup) field(selecter, "viewAngle")).getTransform(after);
        assertFalse(before.equals(after));
        // The slider goes back to 0 so later selections start unturned.
        TestApp.onEDT(() -> x.setValue(0));
    }

    @Test(timeout = 120000)
    public void switchingViewersKeepsTheMoleculeUnderTheCurrentOne() throws Exception {
        // Viewers are revisited in both directions; each pair names the field that holds that
        // viewer's own root branch.
        String[][] viewers = {{"Drifter", "driftRoot"}, {"Point and Go", "selectRoot"}, {"Selecter1", "selectRoot"},
            {"Standard", "standardRoot"}, {"Selecter1", "selectRoot"}, {"Drifter", "driftRoot"}, {"Standard", "standardRoot"}};
        for (String[] v : viewers) {
            JPanel viewer = viewer(v[0]);
            // The viewer's root must be the very branch CyvoTix.cc holds, with the viewer name as
            // the failure message; FileLoadingTest.assertDrawn then checks the scene after each
            // switch.
            assertSame(v[0], field(viewer, v[1]), CyvoTix.cc.getViewerBranch());
            FileLoadingTest.assertDrawn();
        }
    }

    @Test(timeout = 60000)
    public void repeatedPicksDoNotHang() throws Exception {
        viewer("Drifter");
        // Twenty picks with a layout pass after each; at 1.4 seconds of sleep per click that is at
        // least 28 seconds of the 60-second limit.
        for (int i = 0; i < 20; i++) {
            clickCentre();
            TestApp.onEDT(() -> TestApp.gui().validate());
        }
        assertTrue(help().contains("Atomic Symbol C"));
    }
}
