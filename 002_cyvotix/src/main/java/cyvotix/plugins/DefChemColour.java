package cyvotix.plugins;

import java.awt.Color;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.Material;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.filechooser.FileFilter;
import javax.vecmath.Color3f;

import cyvotix.interfaces.ChemColour;
import cyvotix.interfaces.Version1A;
import cyvotix.molecule.Amino;
import cyvotix.molecule.Element;
import cyvotix.molecule.ElementsManager;
import cyvotix.util.FileChooserFilter;
import cyvotix.util.FilePrefs;
import cyvotix.util.CyvoTixInterfacePanelImpl;

/**This class is the default implementation of the ChemColour interface.  It 
 * sets the ambiant and diffuse colours of elements and resiudes.
 *
 * Any colour chooser which would adhere to this interface would at least
 * have to set these colours.  The materials created in getChemColourPanel, and 
 * the lists in the panel that appears after that method is called are the ones
 * used by the rest of MIMM... when you paint the selected residue, you are
 * really replacing the colour of a JAVA3D Material... that Material is the same
 * object that is assigned to every Atom with that residue symbol.  When you 
 * replace the alternate colour of that material, the render display will change
 * also.
 *
 * This class implements the Version1A interface to get a method that returns
 * the version as a string  */
public class DefChemColour extends CyvoTixInterfacePanelImpl
        implements ChemColour, Version1A {
    
    /**Creates new form DefChemColour */
    public DefChemColour() {
        // Materials and lists are built lazily by getChemColourPanel, not here. Until then the
        // material arrays and bondMaterial are null.
        listsSetup = false;
        initComponents();
        eljcc = new JColorChooser();
        resjcc = new JColorChooser();
        bondjcc = new JColorChooser();
        
        loadjfc = new JFileChooser();
        savejfc = new JFileChooser();
        // extensionStringArray is filled by its field initializer, which runs before this
        // constructor body, so it is not null here.
        ff = new FileChooserFilter
                (extensionStringArray, "CyvoTix Color File");
        
        loadjfc.setFileFilter(ff);
        savejfc.setFileFilter(ff);
        // The relative path resolves against the process working directory, as does the default
        // scheme file in setDefaultColors.
        loadjfc.setCurrentDirectory(new File("colorschemes"));
        savejfc.setCurrentDirectory(new File("colorschemes"));
    }
    
    /**The method called by the form creator in NetBeans Developer.  Modify
     * at your own risk  */
    private void initComponents() {//GEN-BEGIN:initComponents
        jSlider3 = new javax.swing.JSlider();
        jLabel2 = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();
        jScrollPane2 = new javax.swing.JScrollPane();
        jList2 = new javax.swing.JList();
        jButton1 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(95, 95));
        setLayout(new java.awt.GridBagLayout());

        // The range 0..7 maps through 2^value to 1..128, the same range setShininess clamps to.
        jSlider3.setMaximum(7);
        // The value 6 gives 2^6 = 64, matching the shininess the materials are built with. It is
        // set before the listener is added, so no change event reaches setShininess before the
        // material arrays exist.
        jSlider3.setValue(6);
        jSlider3.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSlider3StateChanged(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jSlider3, gridBagConstraints1);

        jLabel2.setText("Shininess (all elements)");
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel2, gridBagConstraints);

        jButton2.setText("Set Selected Residue Colour");
        jButton2.setPreferredSize(new java.awt.Dimension(200, 27));
        jButton2.setMaximumSize(new java.awt.Dimension(220, 27));
        jButton2.setMinimumSize(new java.awt.Dimension(30, 27));
        jButton2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton2MouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jButton2, gridBagConstraints);

        jLabel3.setText("Shiny");
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel3, gridBagConstraints);

        jLabel4.setText("Dull");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(200, 80));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(200, 80));
        jList1.setVisibleRowCount(5);
        jList1.setFixedCellWidth(170);
        jList1.setFixedCellHeight(11);
        jScrollPane1.setViewportView(jList1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jScrollPane1, gridBagConstraints);

        jScrollPane2.setPreferredSize(new java.awt.Dimension(200, 80));
        jScrollPane2.setMinimumSize(new java.awt.Dimension(200, 80));
        jList2.setVisibleRowCount(5);
        jList2.setFixedCellWidth(170);
        jList2.setFixedCellHeight(11);
        jScrollPane2.setViewportView(jList2);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jScrollPane2, gridBagConstraints);

        jButton1.setText("Set Selected Element Colour");
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jButton1, gridBagConstraints);

        jButton3.setText("Bond Colour");
        jButton3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton3MouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jButton3, gridBagConstraints);

        jButton4.setText("Save Colour Scheme");
        jButton4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton4MouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jButton4, gridBagConstraints);

        jButton6.setText("Load Colour Scheme");
        jButton6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton6MouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jButton6, gridBagConstraints);

    }//GEN-END:initComponents
    
    private void jButton6MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton6MouseClicked
        if(loadjfc.showOpenDialog(this.getTopLevelAncestor()) == 
                                                      JFileChooser.APPROVE_OPTION)
            this.loadColorsFromFile(loadjfc.getSelectedFile());
    }//GEN-LAST:event_jButton6MouseClicked
    
    private void jButton4MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton4MouseClicked
        // Offers a default file name inside the colorschemes directory set in the constructor.
        savejfc.setSelectedFile(new File("colors.mmc"));
        if(savejfc.showSaveDialog(this.getTopLevelAncestor()) == 
                                                      JFileChooser.APPROVE_OPTION)
            this.saveColorsToFile(savejfc.getSelectedFile());
    }//GEN-LAST:event_jButton4MouseClicked
                                                 
    
    private void jButton3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton3MouseClicked
        Color3f c3f = new Color3f();
        // bondMaterial exists only after getChemColourPanel has run. The current colour is offered
        // as the chooser's starting value.
        bondMaterial.getDiffuseColor(c3f);
        Color c = bondjcc.showDialog(this.getTopLevelAncestor(), 
                "Choose the colour for Hydrogen Bonds", c3f.get());
        // A null result means the dialog was cancelled, and the colour is left as it was.
        if(c != null) {
            c3f = new Color3f(c);
            // Ambient and diffuse are always set together. The save routine records only ambient
            // and the load routine restores it to both.
            bondMaterial.setAmbientColor(c3f);
            bondMaterial.setDiffuseColor(c3f);
        }        
    }//GEN-LAST:event_jButton3MouseClicked
    
    private void jSlider3StateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSlider3StateChanged
        // Turns slider steps into powers of two: 0 gives 1, 6 gives 64, 7 gives 128.
        setShininess((float)Math.pow(2.0, jSlider3.getValue()));
    }//GEN-LAST:event_jSlider3StateChanged
                                            
    
    private void jButton2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton2MouseClicked
        // An index of -1 means no row is selected, so there is no material to change.
        if(jList2.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog
                      (this.getTopLevelAncestor(), 
                       "You must select an residue before you can set a colour");
        }
        else {
            Color3f c3f = new Color3f();
            // The selected row index is also the index into materialByResidueNum and resNames,
            // because both lists were built from the same arrays.
            materialByResidueNum[jList2.getSelectedIndex()].getAmbientColor(c3f);
            Color c = c3f.get(); 
            c = resjcc.showDialog(this.getTopLevelAncestor(),
                    "Choose the colour for residue: " +
                    resNames[jList2.getSelectedIndex()], c);
            if(c != null){
                c3f = new Color3f(c);
                materialByResidueNum[jList2.getSelectedIndex()].setAmbientColor(c3f);
                materialByResidueNum[jList2.getSelectedIndex()].setDiffuseColor(c3f);
            }
        }
    }//GEN-LAST:event_jButton2MouseClicked

    /**This method determines what happens when the set element colour button
     * is pressed   */
    private void jButton1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton1MouseClicked
        if(jList1.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog
                      (this.getTopLevelAncestor(), 
                       "You must select an element before you can set a colour");
        }
        else {
            Color3f c3f = new Color3f();
            // The ambient colour seeds the chooser. Ambient and diffuse are kept equal, so either
            // one would give the same value.
            materialByElementNum[jList1.getSelectedIndex()].getAmbientColor(c3f);
            Color c = c3f.get(); 
            c = eljcc.showDialog(this.getTopLevelAncestor(),
                    "Choose the colour for element: " +
                    elNames[jList1.getSelectedIndex()], c);
            if(c != null){
                c3f = new Color3f(c);
                materialByElementNum[jList1.getSelectedIndex()].setAmbientColor(c3f);
                materialByElementNum[jList1.getSelectedIndex()].setDiffuseColor(c3f);
            }     
        }
    }//GEN-LAST:event_jButton1MouseClicked
    
    /**This method returns a panel containing buttons to update the colours of
     * each element and residue that may be used by MIMM.  On the first call it
     * creates the materials for all elements and residues (initially white).
     * @return The GUI which allows you to change the colours
     */
    public JPanel getChemColourPanel() {
        // Runs once. Every later call returns the same panel and the same Material objects, so
        // atoms already holding a material see every later colour change.
        if(!listsSetup){
            Element[] el = ElementsManager.getElements();
            Amino[] res = ElementsManager.getResidues();
            elNames = new String[el.length];
            resNames = new String[res.length];
            materialByElementNum = new Material[el.length];
            materialByResidueNum = new Material[res.length];
            materialByElementName = new Hashtable<String, Material>(el.length);
            materialByResidueName = new Hashtable<String, Material>(res.length);
            Material tempMaterial;
            for(int counter = 0; counter < el.length; counter++) {
                // Arguments are ambient white, emissive black, diffuse white, specular white and
                // shininess 64.
                tempMaterial = new Material
                        (new Color3f(Color.white),new Color3f(Color.black),
                        new Color3f(Color.white),new Color3f(Color.white), 64);
                // Java3D allows colour reads and writes on a live or compiled Material only if
                // these capabilities are set beforehand. The colour buttons, load and shininess
                // all change these same shared materials after they are in use.
                tempMaterial.setCapability(Material.ALLOW_COMPONENT_READ);
                tempMaterial.setCapability(Material.ALLOW_COMPONENT_WRITE);
                // An entry with a null name gets no material and no label, leaving null in both
                // array slots. Code that walks the arrays, such as setShininess, save and load,
                // then meets that null.
                if(el[counter].getName() != null) {
                    // A name stored as the text "null" is keyed and labelled by its symbol
                    // instead. If two entries share a key, the table keeps the later one, while
                    // both stay in the arrays.
                    if(el[counter].getName().equals("null")){
                        materialByElementName.put(el[counter].getSymbol(),
                                tempMaterial);
                        materialByElementNum[counter] = tempMaterial;
                        elNames[counter] = el[counter].getSymbol();
                    }
                    else {
                        materialByElementName.put(el[counter].getName(),
                                tempMaterial);
                        materialByElementNum[counter] = tempMaterial;
                        elNames[counter] = el[counter].getName();
                    }
                }
            }
            // This replaces only the displayed label of entry 0. The name table still holds that
            // entry under its name or symbol. An empty element list makes this line throw.
            elNames[0] = "Vacuum";
            for(int counter = 0; counter < res.length; counter++) {
                tempMaterial = new Material
                        (new Color3f(Color.white),new Color3f(Color.black),
                        new Color3f(Color.white),new Color3f(Color.white), 64);
                tempMaterial.setCapability(Material.ALLOW_COMPONENT_READ);
                tempMaterial.setCapability(Material.ALLOW_COMPONENT_WRITE);  
                if(res[counter].getName() != null) {
                    if(res[counter].getName().equals("null")) {
                        materialByResidueName.put(res[counter].getSymbol(),
                                                  tempMaterial);
                        materialByResidueNum[counter] = tempMaterial;
                        resNames[counter] = res[counter].getSymbol();
                    }
                    else {
                        materialByResidueName.put(res[counter].getName(), 
                                tempMaterial);
                        materialByResidueNum[counter] = tempMaterial;
                        resNames[counter] = res[counter].getName();                    
                    }
                }
            }
            
            // The list models wrap the name arrays, so row i always corresponds to
            // materialByElementNum[i] and materialByResidueNum[i].
            jList1.setModel(new JList(elNames).getModel());
            jList2.setModel(new JList(resNames).getModel());
            bondMaterial = new Material 
                    (new Color3f(Color.white), new Color3f(Color.black), 
                    new Color3f(Color.white), new Color3f(Color.white), 64);
            bondMaterial.setCapability(Material.ALLOW_COMPONENT_READ);
            bondMaterial.setCapability(Material.ALLOW_COMPONENT_WRITE);    
            listsSetup = true;
        }
        return this;
    }

    /**Returns the material that will be used to render all hydrogen bonds.
     * @return The material used for all hydrogen bonds    */
    public Material getBondMaterial() {
        return bondMaterial;
    }
    
    /**This method sets the shininess (specular component) of all elements
     * and residues in the current Color Scheme.  
     * @param shininess The shininess value, clamped to the range 1 to 128   */
    void setShininess(float shininess) {
        // Java3D accepts shininess only within 1..128, so out-of-range input is pinned to the
        // nearest end rather than rejected.
        if(shininess < 1) 
            shininess = 1;
        
        if(shininess > 128) 
            shininess = 128;
        
        // The same value goes to every element, residue and bond material. This is why saving can
        // read it back from bondMaterial alone.
        for(int counter = 0; counter < materialByElementNum.length; counter++) 
            materialByElementNum[counter].setShininess(shininess);
        for(int counter = 0; counter < materialByResidueNum.length; counter++) 
            materialByResidueNum[counter].setShininess(shininess);
        bondMaterial.setShininess(shininess);
    }    
    
    /**A method which returns the material which represents a element with the
     * specified name.  Elements whose name is "null" are stored under their
     * symbol instead.
     * @param name The name to search for in the table
     * @return The material associated with the element.  If the name cannot
     *         be found, null is returned
     */
    public Material getMaterialByElementName(String name){
        // Looks up the name or symbol used as the key in getChemColourPanel. Before that method
        // has run the table is null.
        return (Material)materialByElementName.get(name);
    }
    
    /**A method which returns the material which represents a residue with the
     * specified name.  Residues whose name is "null" are stored under their
     * symbol instead.
     * @param name The name to search for in the table
     * @return The material associated with the residue.  If the name cannot
     *         be found, null is returned
     */
    public Material getMaterialByResidueName(String name){
        return (Material)materialByResidueName.get(name);
    }

    /**This method returns the material associated with a particular residue.  
     * If you know the index number of the residue (since the materials are
     * in an array) you can just ask for the material.  Residues without a name
     * have no material, so their entry is null.
     * @param resNum The 0 based index of the residue
     * @return The material at that index.
     */
    public Material getMaterialByResidueNum(int resNum){
        // Indices follow ElementsManager.getResidues(). An index outside 0..length-1 throws.
        return materialByResidueNum[resNum];
    }
    
    /**This method returns the material associated with a particular element. 
     * If you know the index number of the element (since the materials are 
     * in an array) you can just ask for the material.    
     * @param elNum The 0 based index of the element
     * @return The material at that index.
     */
    public Material getMaterialByElementNum(int elNum) {
        // Indices follow ElementsManager.getElements(). Index 0 is shown in the list as "Vacuum".
        return materialByElementNum[elNum];
    }
    
    /**Getter for the name of the Chem Colour.  
     * @return The name of the colour array
     */
    public String getChemColourName() {
        return "Default";
    }
    
    /**This method loads the colours used by a Chemical Colour Scheme from
     * a file *.mmc.  
     * @param loadFile The file to use to load the colour scheme
     */
    public void loadColorsFromFile(File loadFile) {
        // A null result leaves every colour unchanged. The arrays must already exist, so
        // getChemColourPanel has to have run first.
        Vector colVec = FilePrefs.loadFromFile("DefChemColour", loadFile);
        if(colVec != null) {
            Object[] colors = colVec.toArray();
            
            int pos = 0;
            // File layout is three integer strings (red, green, blue, 0..255) per element, then
            // three per residue, then three for the bond, then one float shininess. With 2
            // elements and 3 residues, el = 6, res = 15, the bond sits at 15..17, shininess at 18,
            // and 19 entries are needed. A shorter list, non-numeric text or a value outside
            // 0..255 throws, leaving earlier materials already changed.
            int el = elNames.length * 3;
            int res = el + (resNames.length * 3);
            int br = res, bg = res + 1, bb = res + 2;
            int shiny = res + 3;
            
            int colNum = 0;
            for(int counter = pos; counter < el; counter += 3) {
                int red = Integer.parseInt((String)colors[counter]);
                int green = Integer.parseInt((String)colors[counter+1]);
                int blue = Integer.parseInt((String)colors[counter+2]);
                Color3f col = new Color3f(new Color(red, green, blue));
                materialByElementNum[colNum].setAmbientColor(col);
                materialByElementNum[colNum].setDiffuseColor(col);
                colNum++;
            }
            
            colNum = 0;
            for(int counter = el; counter < res; counter += 3) {
                int red = Integer.parseInt((String)colors[counter]);
                int green = Integer.parseInt((String)colors[counter+1]);
                int blue = Integer.parseInt((String)colors[counter+2]);
                Color3f col = new Color3f(new Color(red, green, blue));
                materialByResidueNum[colNum].setAmbientColor(col);
                materialByResidueNum[colNum].setDiffuseColor(col);
                colNum++;
            }
            
            int red = Integer.parseInt((String)colors[br]);
            int green = Integer.parseInt((String)colors[bg]);
            int blue = Integer.parseInt((String)colors[bb]);
            Color3f col = new Color3f(new Color(red, green, blue));
            bondMaterial.setAmbientColor(col);
            bondMaterial.setDiffuseColor(col);
            
            float shinyFloat = Float.parseFloat((String)colors[shiny]);
            // Setting the slider fires stateChanged, which applies 2^value to every material; the
            // call below then overwrites that with the exact stored value. Keep this order, or a
            // value such as 100 would come back as 64. The cast truncates log2, so 100 shows as
            // slider 6. Out-of-range results are clamped by the slider's model to 0..7.
            jSlider3.setValue((int)(Math.log(shinyFloat)/Math.log(2)));
            jSlider3.validate();
            // Passes the exact float and not the slider's rounded power of two. setShininess
            // clamps it to 1..128, so a stored 0 becomes 1.
            setShininess(shinyFloat);
        }
    }
    
    /**This method saves the colours used by a chemical colour scheme to 
     * a file
     * @param saveFile The file to save to
     */
    public void saveColorsToFile(File saveFile){
        Vector v = new Vector();
        Color3f c3f = new Color3f();
        // The write order must match the offsets used in loadColorsFromFile: elements, then
        // residues, then bond, then shininess. Only the ambient colour is saved, because every
        // setter here keeps ambient and diffuse equal.
        for(int i = 0; i < elNames.length; i++) {
            materialByElementNum[i].getAmbientColor(c3f);
            Color c = c3f.get();
            v.add(Integer.toString(c.getRed()));
            v.add(Integer.toString(c.getGreen()));
            v.add(Integer.toString(c.getBlue()));
        }    
        
        for(int i = 0; i < resNames.length; i++) {
            materialByResidueNum[i].getAmbientColor(c3f);
            Color c = c3f.get();
            v.add(Integer.toString(c.getRed()));
            v.add(Integer.toString(c.getGreen()));
            v.add(Integer.toString(c.getBlue()));
        }
        
        bondMaterial.getAmbientColor(c3f);
        Color c = c3f.get();
        v.add(Integer.toString(c.getRed()));
        v.add(Integer.toString(c.getGreen()));
        v.add(Integer.toString(c.getBlue()));
        // Shininess is taken from the bond material alone, since setShininess always gives every
        // material the same value.
        v.add(Float.toString(bondMaterial.getShininess()));
        FilePrefs.saveToFile("DefChemColour", saveFile, v);
    }
    
    /**This method loads the default colour scheme from
     * colorschemes/DEFCOLOR.MMC
     */
    public void setDefaultColors() {
        // The scheme must hold exactly as many element and residue entries as the current element
        // and residue lists.
        loadColorsFromFile(new File("colorschemes/DEFCOLOR.MMC"));
    }
    
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton6;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JList jList1;
    private JList jList2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSlider jSlider3;
        
    private Hashtable materialByElementName; 
        //the table of Materials sorted by name or symbol (no weak references)
        
    private Hashtable materialByResidueName; 
        //also sorted by name or symbol (no weak references)
        
    private Material[] materialByElementNum; 
        //the array of elements sorted by number
        
    private Material[] materialByResidueNum; 
        //also sorted by number
    
    private String[] elNames;
    private String[] resNames;
    
    private JColorChooser eljcc, resjcc, bondjcc; 
        //colour choosers for elements, residues, and bonds
    
    private Material bondMaterial;
    
    /**
     * Guards the one-time build in getChemColourPanel.
     */
    private boolean listsSetup; //has the list been set up yet?
    
    private JFileChooser loadjfc, savejfc;
    private FileFilter ff;
    private String extensionStringArray[] = new String[] {".mmc", ".MMC"};
    
}
