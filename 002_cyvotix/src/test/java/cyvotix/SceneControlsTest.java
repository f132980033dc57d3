/*
 * Works on butane loaded through SimpleManager in the Standard viewer, moving sliders and
 * answering colour and file dialogs on the concretizer, chem colour and universe panels. It then
 * reads the resulting Java3D nodes, materials and lights back, some of them through private
 * fields. concretized builds a separate copy of the scene graph for inspection, while the shown
 * scene is rebuilt afterwards. Each test puts back the sliders, colours or plug-in choice it
 * changed, because all tests share one running application. The last test checks FilePrefs on its
 * own through temporary files.
 */
package cyvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.TransformGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;

import cyvotix.molecule.Atom;
import cyvotix.molecule.ElementsManager;
import cyvotix.util.FilePrefs;

/**
 * The concretizer, chem colour and universe panels, driven through their controls on a loaded
 * molecule.
 */
public class SceneControlsTest {
    @BeforeClass
    public static void start() throws Exception {
        TestApp.start();
        TestApp.select("Viewer", "Standard");
        TestApp.select("Files", "SimpleManager");
        // Clicking the Butane button loads the molecule used by every test here.
        TestApp.click(TestApp.button((JPanel) CyvoTix.filemanagerByName.get("SimpleManager"), JButton.class, "Butane"));
    }

    /**
     * Makes the named plug-in current in its tab and returns its panel from the given name table;
     * the cast expects the entry to be a JPanel.
     */
    static JPanel plugin(String tab, String name, java.util.Hashtable table) throws Exception {
        TestApp.select(tab, name);
        return (JPanel) table.get(name);
    }

    static void slide(final JSlider slider, final int value) throws Exception {
        // Setting the value on the event thread and waiting means the slider's listeners have run
        // before the next check.
        TestApp.onEDT(() -> slider.setValue(value));
    }

    /**
     * What the current concretizer builds for the current molecule now. Like ConcChemManager, the
     * shown molecule is taken out first, and the scene is concretized again afterwards.
     */
    static List<Node> concretized() throws Exception {
        BranchGroup empty = new BranchGroup();
        // Java3D lets a live BranchGroup be detached only if it has this capability, which the
        // next swap of the concretizer branch needs.
        empty.setCapability(BranchGroup.ALLOW_DETACH);
        TestApp.onEDT(() -> CyvoTix.cc.setConcretizerBranch(empty));
        // This graph is built on the test thread and never attached to the scene, so its nodes can
        // be inspected directly.
        BranchGroup built = CyvoTix.getCurrentConcretizer().concretize(CyvoTix.getCurrentMolecule());
        // Concretizes again so the window shows the molecule once more.
        TestApp.onEDT(CyvoTix::concretize);
        List<Node> leaves = new ArrayList<Node>();
        collect(built, leaves);
        return leaves;
    }

    /**
     * Walks the graph depth-first and collects spheres and cylinders in child order. These utility
     * primitives are Groups themselves, so checking for them first stops the walk from descending
     * into their shapes.
     */
    static void collect(Node n, List<Node> into) {
        if (n instanceof Sphere || n instanceof Cylinder) {
            into.add(n);
        } else if (n instanceof Group) {
            for (int i = 0; i < ((Group) n).numChildren(); i++) collect(((Group) n).getChild(i), into);
        }
    }

    @Test(timeout = 120000)
    public void cpkSlidersSetSphereSizeAndQuality() throws Exception {
        JPanel cpk = plugin("Concretizer", "CPK", CyvoTix.concretizerByName);
        // The first slider sets sphere size and the second sets quality.
        List<JSlider> sliders = TestApp.find(cpk, JSlider.class);
        BranchGroup before = CyvoTix.cc.getConcretizerBranch();
        slide(sliders.get(0), 50);
        slide(sliders.get(1), 12);
        // Continual reconcretization rebuilt the molecule.
        assertTrue(before != CyvoTix.cc.getConcretizerBranch());
        Atom[] atoms = CyvoTix.getCurrentMolecule().getAtoms();
        List<Node> spheres = concretized();
        // One sphere per atom, in atom order, so the first sphere belongs to atoms[0].
        assertEquals(atoms.length, spheres.size());
        Sphere carbon = (Sphere) spheres.get(0);
        // Confirms the first atom is carbon, because the radius below uses carbon's value.
        assertEquals("C", ElementsManager.getElement(atoms[0].getRefNo()).getSymbol());
        // Size slider 50 scales by 0.5, so the radius is 0.5 × 387 / 250 = 0.774.
        assertEquals(0.5f * 387 / 250f, carbon.getRadius(), 1e-5);
        assertEquals(12, carbon.getDivisions());
        before = CyvoTix.cc.getConcretizerBranch();
        // Pressing the button must also replace the concretizer branch, not just a slider change.
        TestApp.click(TestApp.button(cpk, JButton.class, "Force Reconcretization"));
        assertTrue(before != CyvoTix.cc.getConcretizerBranch());
        // The sliders end at 100 and 30 so that later tests draw with those settings.
        slide(sliders.get(0), 100);
        slide(sliders.get(1), 30);
    }

    @Test(timeout = 120000)
    public void stickDrawsEveryBondAsTwoCylinders() throws Exception {
        JPanel stick = plugin("Concretizer", "Stick", CyvoTix.concretizerByName);
        try {
            slide(TestApp.find(stick, JSlider.class).get(0), 20);
            List<Node> cylinders = concretized();
            // Each bond gives two cylinders, so butane's bond count doubled must equal what was
            // collected.
            assertEquals(2 * CyvoTix.getCurrentMolecule().getNumBonds(), cylinders.size());
            // Slider 20 gives a stick radius of 0.2.
            assertEquals(0.2f, ((Cylinder) cylinders.get(0)).getRadius(), 1e-6);
            Atom dst = CyvoTix.getCurrentMolecule().getBonds()[0].getDST();
            // The first cylinder carries the first bond's DST atom as user data.
            assertEquals(dst, cylinders.get(0).getUserData());
        } finally {
            // CPK is chosen again even on failure, because the other tests expect spheres.
            TestApp.select("Concretizer", "CPK");
        }
    }

    /**
     * Reads the diffuse colour, which the chem colour checks compare.
     */
    static Color3f colour(Material m) {
        Color3f c = new Color3f();
        m.getDiffuseColor(c);
        return c;
    }

    /**
     * Opens the colour dialog from the button, sets the colour inside it and confirms with OK;
     * answer waits until the code that opened the dialog has continued.
     */
    static void chooseColour(JButton button, Color colour) throws Exception {
        TestApp.clickLater(button);
        final JColorChooser chooser = TestApp.dialogWith(JColorChooser.class);
        TestApp.onEDT(() -> chooser.setColor(colour));
        TestApp.answer(JColorChooser.class, "OK");
    }

    static void chooseFile(JButton button, final File file) throws Exception {
        TestApp.clickLater(button);
        final JFileChooser chooser = TestApp.dialogWith(JFileChooser.class);
        TestApp.onEDT(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // Lets the approved chooser's result be handled before the caller goes on.
        TestApp.idle();
    }

    @Test(timeout = 120000)
    public void defaultChemColoursComeFromTheSchemeAndSaveAndLoadBack() throws Exception {
        JPanel def = plugin("ChemColour", "Default", CyvoTix.chemcolourByName);
        // Materials are fetched once and kept; the later asserts see the same objects change in
        // place.
        Material carbon = CyvoTix.getCurrentChemColour().getMaterialByElementNum(6);
        Material oxygen = CyvoTix.getCurrentChemColour().getMaterialByElementNum(8);
        assertEquals(new Color3f(new Color(200, 200, 200)), colour(carbon));
        assertEquals(new Color3f(new Color(240, 0, 0)), colour(oxygen));
        assertEquals(new Color3f(new Color(128, 128, 128)), colour(CyvoTix.getCurrentChemColour().getBondMaterial()));
        assertEquals(64f, carbon.getShininess(), 0);

        final JList elements = TestApp.find(def, JList.class).get(0);
        // List index 6 is selected, and the material of element number 6, carbon, is the one that
        // changes.
        TestApp.onEDT(() -> elements.setSelectedIndex(6));
        chooseColour(TestApp.button(def, JButton.class, "Set Selected Element Colour"), new Color(10, 200, 30));
        assertEquals(new Color3f(new Color(10, 200, 30)), colour(carbon));
        final JList residues = TestApp.find(def, JList.class).get(1);
        TestApp.onEDT(() -> residues.setSelectedIndex(0));
        chooseColour(TestApp.button(def, JButton.class, "Set Selected Residue Colour"), new Color(1, 2, 3));
        assertEquals(new Color3f(new Color(1, 2, 3)),
                colour(CyvoTix.getCurrentChemColour().getMaterialByResidueNum(0)));
        chooseColour(TestApp.button(def, JButton.class, "Bond Colour"), new Color(90, 80, 70));
        // Shininess slider 3 takes carbon from 64 to 8.
        slide(TestApp.find(def, JSlider.class).get(0), 3);
        assertEquals(8f, carbon.getShininess(), 0);

        File saved = File.createTempFile("scheme", ".mmc");
        chooseFile(TestApp.button(def, JButton.class, "Save Colour Scheme"), saved);
        // Setting the same chem colour again resets the kept carbon material to the scheme's grey,
        // so the load below has edits to bring back.
        CyvoTix.setCurrentChemColour(CyvoTix.getCurrentChemColour());
        assertEquals(new Color3f(new Color(200, 200, 200)), colour(carbon));
        chooseFile(TestApp.button(def, JButton.class, "Load Colour Scheme"), saved);
        assertEquals(new Color3f(new Color(10, 200, 30)), colour(carbon));
        assertEquals(new Color3f(new Color(90, 80, 70)), colour(CyvoTix.getCurrentChemColour().getBondMaterial()));
        // Oxygen's shininess coming back as 8 shows that the saved shininess applies to more than
        // the edited element.
        assertEquals(8f, oxygen.getShininess(), 0);
        // Reset again so later tests get the scheme's colours.
        CyvoTix.setCurrentChemColour(CyvoTix.getCurrentChemColour());
    }

    /**
     * Reads a private field declared in the object's own class.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test(timeout = 120000)
    public void universeSetsTheBackgroundAndAddsChangesAndRemovesLights() throws Exception {
        JPanel universe = plugin("Universe", "Default", CyvoTix.universeadjustByName);
        // The panel's first showing set a light grey background.
        assertEquals(Color.LIGHT_GRAY, CyvoTix.cc.getBackColor());
        chooseColour(TestApp.button(universe, JButton.class, "Select Background Colour"), new Color(0, 0, 128));
        assertEquals(new Color(0, 0, 128), CyvoTix.cc.getBackColor());

        JTabbedPane lights = TestApp.find(universe, JTabbedPane.class).get(0);
        // The light count is taken first so the tab added and the tab removed can be checked
        // against it.
        int count = lights.getTabCount();
        TestApp.click(TestApp.button(universe, JButton.class, "Add new directed light"));
        assertEquals(count + 1, lights.getTabCount());
        JPanel added = (JPanel) lights.getComponentAt(count);
        // The tab's panel keeps its DirectionalLight in a private field named light.
        DirectionalLight light = (DirectionalLight) field(added, "light");
        // Live means the new light was attached to the shown scene graph.
        assertTrue(light.isLive());
        List<JSlider> sliders = TestApp.find(added, JSlider.class);
        slide(sliders.get(0), 50);
        Vector3f direction = new Vector3f();
        light.getDirection(direction);
        // Slider 50 sets the x component to -50, with y and z at -1 and -10.
        assertEquals(new Vector3f(-50, -1, -10), direction);
        slide(sliders.get(3), 100);
        // The fourth slider is set to 100 before the colour is chosen, and then the red component
        // the light gets is checked.
        chooseColour(TestApp.button(added, JButton.class, "Choose colour"), new Color(256 / 2, 0, 0));
        Color3f c = new Color3f();
        light.getColor(c);
        assertEquals(0.5f, c.x, 1e-6);
        TestApp.click(TestApp.find(added, javax.swing.JCheckBox.class).get(0));
        // The panel's first check box switches the light off.
        assertFalse(light.getEnable());
        TestApp.click(TestApp.button(added, JButton.class, "Remove this light"));
        assertEquals(count, lights.getTabCount());
        // Removing the tab also detaches the light from the scene.
        assertFalse(light.isLive());

        // Ambient brightness 0 turns the ambient light black.
        slide(TestApp.find(universe, JSlider.class).get(0), 0);
        Color3f ambient = new Color3f();
        ((javax.media.j3d.Light) field(universe, "ambLight")).getColor(ambient);
        assertEquals(new Color3f(), ambient);
        // Ambient slider back to 20 and background back to light grey, as the test found them.
        slide(TestApp.find(universe, JSlider.class).get(0), 20);
        TestApp.onEDT(() -> CyvoTix.cc.setBackColor(Color.LIGHT_GRAY));
    }

    @Test
    public void filePrefsKeepBackslashesAndCheckTheIdentifier() throws Exception {
        File f = File.createTempFile("prefs", ".txt");
        // An entry with backslashes, an empty entry and one with a space must all come back
        // unchanged.
        Vector<String> values = new Vector<String>(Arrays.asList("C:\\molecules\\atp.pdb", "plain", "", "a b"));
        FilePrefs.saveToFile("MolFILES", f, values);
        assertEquals(values, FilePrefs.loadFromFile("MolFILES", f));
        // Loading under a different identifier than the one saved yields null.
        assertEquals(null, FilePrefs.loadFromFile("DefChemColour", f));
        // The shipped default colour scheme is stored under the DefChemColour identifier.
        assertNotNull(FilePrefs.loadFromFile("DefChemColour", new File("colorschemes/DEFCOLOR.MMC")));
        f.delete();
    }
}
