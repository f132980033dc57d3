package filehandling.mol2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Vector;

import molecule.Molecule;

import org.junit.Test;

public class MOL2ReaderTest {
    static final String[] LINES = {
        "@<TRIPOS>MOLECULE",
        "water",
        " 3 2 1 0 0",
        "SMALL",
        "NO_CHARGES",
        "",
        "@<TRIPOS>ATOM",
        "      1 O1      0.0000    0.0000    0.0000 O.3",
        "      2 H1      0.9600    0.0000    0.0000 H",
        " 9 X1 5.0 5.0 5.0 C.3",
        "      3 H2     -0.2400    0.9300    0.0000 H",
        "@<TRIPOS>SUBSTRUCTURE",
        "      1 WAT         1",
        "@<TRIPOS>BOND",
        "      1     1     2    1",
        "      2     1     3    1",
    };

    static void assertWater(Molecule mol) {
        assertEquals("water", mol.getName());
        // The line indented by one space is not data; the SUBSTRUCTURE section is skipped.
        assertEquals(3, mol.getAtoms().length);
        // The element is the part of the type before the dot.
        assertEquals(8, mol.getAtoms()[0].getRefNo());
        assertEquals(1, mol.getAtoms()[2].getRefNo());
        assertEquals(-0.24f, mol.getAtoms()[2].getX(), 0);
        // Bond atom ids count from 1 in ATOM order.
        assertEquals(2, mol.getNumBonds());
        assertSame(mol.getAtoms()[0], mol.getBonds()[1].getSRC());
        assertSame(mol.getAtoms()[2], mol.getBonds()[1].getDST());
    }

    @Test
    public void fileAndURLLinesGiveTheSameMolecule() {
        StringBuilder file = new StringBuilder();
        for (String l : LINES) file.append(l).append('\n');
        assertWater(new MOL2Loader().load(new StringReader(file.toString())));
        assertWater(new MOL2Loader().load(new Vector<String>(Arrays.asList(LINES))));
    }

    @Test
    public void aHeaderWithOnlyAtomAndBondCountsIsRead() {
        String[] lines = LINES.clone();
        lines[2] = " 3 2";
        assertWater(new MOL2Loader().load(new StringReader(String.join("\n", lines))));
    }

    @Test
    public void aFileWithoutBondRowsStillGivesItsAtoms() {
        String[] ion = {"@<TRIPOS>MOLECULE", "sodium", " 1 0 0 0 0", "SMALL", "NO_CHARGES", "",
            "@<TRIPOS>ATOM", "      1 NA          0.0000    0.0000    0.0000 Na      1 NA  1.0000",
            "@<TRIPOS>BOND"};
        for (Molecule mol : new Molecule[] {new MOL2Loader().load(new StringReader(String.join("\n", ion))),
                new MOL2Loader().load(new Vector<String>(Arrays.asList(ion)))}) {
            assertEquals("NA", mol.getAtoms()[0].getName());
            // The type "Na" is sodium.
            assertEquals(11, mol.getAtoms()[0].getRefNo());
            assertEquals(1, mol.getAtoms().length);
            assertEquals(0, mol.getBonds().length);
        }
    }
}
