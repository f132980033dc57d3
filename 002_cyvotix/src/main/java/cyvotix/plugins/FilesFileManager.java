/*
 * Provides a Swing panel for opening molecule files, either through a file chooser or from a
 * five-slot list of recently used files. The panel's contents are built once, on the first call to
 * getFileManagerPanel. That call sets up chooser filters from the loader extension table, lists
 * the recognised extensions and restores the recent list from the preferences file. Both ways of
 * opening a file call CyvoTix.load with the parent directory and the file name. On success the
 * file moves to slot 0 of the recent array, and the combo box is rebuilt from that array while its
 * listener is turned off.
 */
package cyvotix.plugins;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

import cyvotix.CyvoTix;
import cyvotix.interfaces.FileManager;
import cyvotix.interfaces.Version1A;
import cyvotix.util.FileChooserFilter;
import cyvotix.util.FilePrefs;
import cyvotix.util.CyvoTixInterfacePanelImpl;

public class FilesFileManager extends CyvoTixInterfacePanelImpl implements FileManager, Version1A {
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JButton jButton1;
    private JLabel jLabel3;
    private JComboBox jComboBox1;
    private JPanel jPanel1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JPanel jPanel2;
    private JPanel jPanel3;

    public FilesFileManager() {
        initComponents();
    }

    @Override
    public String getFileManagerName() {
        return "Files";
    }

    @Override
    public JPanel getFileManagerPanel() {
        // The flag makes this setup run once; later calls return the same panel unchanged, so new
        // loaders registered afterwards get no filter or label.
        if (loadersJLabelNotBuilt) {
            jfc = new JFileChooser();
            // A relative path, so the starting folder depends on the process working directory.
            jfc.setCurrentDirectory(new File("moldata"));
            initFilters();
            fileLoad.getLoadersVectorByExtensionHash().keySet().toArray();
            for (int i = 0; i < filters.length; i++) {
                jfc.addChoosableFileFilter(filters[i]);
            }

            setupRecentlyUsed();

            // Adds one label per extension key in the table's enumeration order, so the on-screen
            // order is not sorted.
            Enumeration e = fileLoad.getLoadersVectorByExtensionHash().keys();
            while (e.hasMoreElements()) {
                jPanel3.add(new JLabel((String) e.nextElement()));
            }

            loadersJLabelNotBuilt = false;

            loadRecentlyUsedItems();
        }
        return this;
    }

    public void setupRecentlyUsed() {
        updateRecentlyUsedJComboBox();
    }

    /**
     * Moves f to slot 0 and keeps the other entries in order. Paths are compared as written by
     * getPath, so a relative and an absolute path to the same file count as different entries.
     * Example with [A,B,C,D,E] and f=C: C is found at slot 2, then slot 2 takes B and slot 1 takes
     * A, giving [A,A,B,D,E]. Slot 0 is then set to C, giving [C,A,B,D,E].
     */
    public void addToRecentlyUsedItems(File f) {
        boolean containsAlready = false;
        for (int i = 0; i < 5 && !containsAlready; i++) {
            if (recentlyUsedItems[i] != null) {
                if (recentlyUsedItems[i].getPath().equals(f.getPath())) {
                    // Item is already in list, shift the items before it down one place
                    for (int j = i - 1; j >= 0; j--) {
                        recentlyUsedItems[j + 1] = recentlyUsedItems[j];
                    }
                    containsAlready = true;
                }
            }
        }

        if (!containsAlready) {
            // no item to move to front of list, so shuffle all items around
            for (int i = 3; i >= 0; i--) {
                recentlyUsedItems[i + 1] = recentlyUsedItems[i];
            }
        }
        recentlyUsedItems[0] = f;

        updateRecentlyUsedJComboBox();
    }

    public void updateRecentlyUsedJComboBox() {
        // Rebuilding the combo can fire action events, for example when the first item added
        // becomes selected. The flag makes jComboBox1ActionPerformed ignore these, so rebuilding
        // does not load a file.
        synchronized (disableListener) {
            disableListener = Boolean.TRUE;
        }

        jComboBox1.setVisible(false);
        jComboBox1.removeAllItems();

        // remove all objects first
        // then add loaded ones

        for (int i = 0; i < 5; i++) {
            // Null slots are skipped and only the bare file name is shown. A combo index lines up
            // with an array slot only when no null slot comes before a filled one.
            if (recentlyUsedItems[i] != null) {
                jComboBox1.addItem(recentlyUsedItems[i].getName());
            }
        }

        jComboBox1.setVisible(true);

        synchronized (disableListener) {
            disableListener = Boolean.FALSE;
        }
    }

    public void clearRecentlyUsedItems() {
        for (int i = 0; i < 5; i++) {
            recentlyUsedItems[i] = null;
        }

        updateRecentlyUsedJComboBox();
    }

    public void loadRecentlyUsedItems() {
        // A null result leaves the current list as it is. Otherwise the list is cleared, the
        // stored strings fill the slots from slot 0 in order, and an empty string becomes an empty
        // slot.
        Vector fileNames = (Vector) FilePrefs.loadFromFile("MolFILES", new File(prefsFileName));

        if (fileNames != null) {
            clearRecentlyUsedItems();
            int i = 0;
            for (Iterator it = fileNames.iterator(); it.hasNext();) {
                String name = (String) it.next();

                if (name == null || name.equals("")) {
                    recentlyUsedItems[i] = null;
                } else {
                    recentlyUsedItems[i] = new File(name);
                }

                i++;
            }
        }

        updateRecentlyUsedJComboBox();
    }

    /**
     * Always writes exactly five entries in slot order, with an empty string for an empty slot.
     * This is the form loadRecentlyUsedItems reads back, and absolute paths are saved so that the
     * restored files have a parent directory.
     */
    public void saveRecentlyUsedItems() {
        Vector fileNames = new Vector();

        for (int i = 0; i < 5; i++) {
            if (recentlyUsedItems[i] == null) {
                fileNames.add("");
            } else {
                fileNames.add(recentlyUsedItems[i].getAbsolutePath());
            }
        }

        FilePrefs.saveToFile("MolFILES", new File(prefsFileName), fileNames);
    }

    /**
     * Builds one filter per extension plus a final filter accepting every extension. With two
     * extensions a and b, filters becomes [a, b, all], with length size()+1. The order of a and b
     * follows the hash table's key set, so it is not fixed.
     */
    public void initFilters() {
        Hashtable ht = fileLoad.getLoadersVectorByExtensionHash();
        filters = new FileFilter[ht.size() + 1];
        Object[] ext = ht.keySet().toArray();
        for (int i = 0; i < ext.length; i++) {
            filters[i] = new FileChooserFilter(new String[]{(String) ext[i]}, (String) ext[i]);
        }
        filters[ht.size()] = new FileChooserFilter(ext, "All molecule files");
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jButton1 = new JButton();
        jLabel3 = new JLabel();
        jComboBox1 = new JComboBox();
        jPanel1 = new JPanel();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();

        setLayout(new GridBagLayout());

        jLabel1.setText("Select a new file to open");
        jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(6, 15, 6, 6);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints1);

        jLabel2.setText("Select a recently used file");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new Insets(6, 15, 6, 6);
        add(jLabel2, gridBagConstraints2);

        jButton1.setText("Click here for new file");
        jButton1.setPreferredSize(new Dimension(200, 27));
        jButton1.setMaximumSize(new Dimension(200, 27));
        jButton1.setMinimumSize(new Dimension(200, 27));
        jButton1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(6, 15, 6, 6);
        add(jButton1, gridBagConstraints3);

        jLabel3.setText("Recognised extensions");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.insets = new Insets(6, 15, 6, 6);
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel3, gridBagConstraints4);

        jComboBox1.setMaximumRowCount(5);
        jComboBox1.setPreferredSize(new Dimension(200, 25));
        jComboBox1.setMinimumSize(new Dimension(200, 25));
        jComboBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBox1ActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(6, 15, 6, 6);
        add(jComboBox1, gridBagConstraints5);

        jButton2.setText("Clear recently used files list");
        jButton2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton2MouseClicked(evt);
            }
        });
        jPanel1.add(jButton2);

        jButton3.setText("Load Files List");
        jButton3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton3MouseClicked(evt);
            }
        });
        jPanel1.add(jButton3);

        jButton4.setText("Save Files List");
        jButton4.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton4MouseClicked(evt);
            }
        });
        jPanel1.add(jButton4);

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.gridwidth = 3;
        gridBagConstraints6.insets = new Insets(6, 15, 6, 6);
        add(jPanel1, gridBagConstraints6);

        // jPanel2 is empty and is the only component given weight, so it takes all spare space and
        // keeps the real controls packed toward the top-left.
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 4;
        gridBagConstraints7.gridy = 4;
        gridBagConstraints7.weightx = 1;
        gridBagConstraints7.weighty = 1;
        add(jPanel2, gridBagConstraints7);

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        // jPanel3 sits under the "Recognised extensions" label and receives the extension labels
        // added in getFileManagerPanel.
        gridBagConstraints8.gridx = 2;
        gridBagConstraints8.gridy = 1;
        add(jPanel3, gridBagConstraints8);
    }

    private void jButton4MouseClicked(MouseEvent evt) {
        saveRecentlyUsedItems();
    }

    private void jButton3MouseClicked(MouseEvent evt) {
        loadRecentlyUsedItems();
    }

    private void jComboBox1ActionPerformed(ActionEvent evt) {
        synchronized (disableListener) {
            // Acts only when updateRecentlyUsedJComboBox is not rebuilding the list. A selected
            // index of -1 means nothing is selected, for example after removeAllItems.
            if (disableListener == Boolean.FALSE) {
                if (jComboBox1.getSelectedIndex() != -1) {
                    File f = recentlyUsedItems[jComboBox1.getSelectedIndex()];
                    if (f != null) {
                        // load receives the directory and the name separately. Only a successful
                        // load moves the entry to the front, and that move rebuilds the combo with
                        // the listener turned off.
                        if (CyvoTix.load(f.getParentFile().getPath(), f.getName())) {
                            addToRecentlyUsedItems(f);
                        }
                    }
                }
            }
        }
    }

    private void jButton2MouseClicked(MouseEvent evt) {
        clearRecentlyUsedItems();
    }

    private void jButton1MouseClicked(MouseEvent evt) {
        // The button text of the dialog is set to "OK", and the dialog is centred over the window
        // holding this panel. jfc exists only after getFileManagerPanel has run once.
        int returnVal = jfc.showDialog(getTopLevelAncestor(), "OK");

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            openFile = jfc.getSelectedFile();
            // A failed load leaves the recent list unchanged, although openFile still holds the
            // chosen file.
            if (CyvoTix.load(openFile.getParentFile().getPath(), openFile.getName())) {
                addToRecentlyUsedItems(openFile);
            }
        }
    }

    /**
     * Stays true until the first getFileManagerPanel call finishes its one-time setup.
     */
    private boolean loadersJLabelNotBuilt = true;
    private File openFile;
    private FileFilter[] filters;
    private final int recentlyUsedNumItems = 5;
    /**
     * Slot 0 is the most recently opened file, and empty slots are null. The methods loop over a
     * literal 5, which must stay equal to this length.
     */
    private File[] recentlyUsedItems = new File[recentlyUsedNumItems];
    private JFileChooser jfc;
    /**
     * TRUE only while the combo box is being repopulated, and checked by the combo's action
     * listener.
     */
    private Boolean disableListener = Boolean.FALSE;
    /**
     * A relative path to the preferences file, read and written with the key "MolFILES".
     */
    private final String prefsFileName = "prefs/MolFiles";
}
