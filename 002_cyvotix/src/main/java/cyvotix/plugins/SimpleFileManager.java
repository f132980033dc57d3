/*
 * Builds a Swing panel with three buttons in a top row, a one-line caption under each, and a wide
 * help text below, and each button asks CyvoTix.load to open one molecule file by directory and
 * file name. All components are created and placed once, in initComponents, which the constructor
 * calls; after that the panel keeps no changing state, and the three handlers share only the
 * directory string. Callers reach the panel through getFileManagerPanel and its label through
 * getFileManagerName.
 */
package cyvotix.plugins;

import cyvotix.CyvoTix;
import cyvotix.interfaces.FileManager;
import cyvotix.interfaces.Version1A;
import cyvotix.util.CyvoTixInterfacePanelImpl;

/**
 * A file-manager plug-in that offers three fixed molecules. Every file is read from the relative
 * directory ./cyvotix/moldata, so loading depends on the process's working directory.
 */
public class SimpleFileManager extends CyvoTixInterfacePanelImpl implements FileManager, Version1A
    {
    
    /**
     * All setup happens in this call, so the panel is complete as soon as it is constructed and
     * needs no later initialisation step.
     */
    public SimpleFileManager()
        {
        initComponents();
        }
    
    /**
     * Everything sits on one GridBagLayout grid: row 0 holds the Ribose, ATP and Butane buttons in
     * columns 0 to 2, row 1 holds the caption for the button above it, and row 2 holds the help
     * text across all three columns. Components are added in a different order from their grid
     * places, which does not matter because each add carries its own gridx and gridy.
     */
    private void initComponents()//GEN-BEGIN:initComponents
        {
        atpbutton = new javax.swing.JButton();
        jTextPane1 = new javax.swing.JTextPane();
        jTextPane2 = new javax.swing.JTextPane();
        jPanel1 = new javax.swing.JPanel();
        jTextPane4 = new javax.swing.JTextPane();
        butanebutton = new javax.swing.JButton();
        jTextPane3 = new javax.swing.JTextPane();
        ribosebutton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        atpbutton.setText("ATP");
        // Like the other two buttons, this one reacts to mouse clicks and to keyboard activation.
        atpbutton.addActionListener(new java.awt.event.ActionListener()
            {
            public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                atpbuttonActionPerformed(evt);
                }
            
            });

        // The constraints variable is given a fresh instance before every add, so settings such as
        // gridwidth or weighty never carry over from one component to the next.
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Each button and caption has weightx 1.0, so the three columns split spare width evenly,
        // and HORIZONTAL fill stretches each button to its column's width.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 6, 6);
        add(atpbutton, gridBagConstraints1);

        // Captions are read-only, and the fixed 180 by 20 size gives each of the three columns a
        // width of at least 180 pixels.
        jTextPane1.setEditable(false);
        // This pane sits in column 0, under the Ribose button, which is why it names Ribose
        // although it is the first caption created.
        jTextPane1.setText("Click here to load Ribose.");
        jTextPane1.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTextPane1.setMinimumSize(new java.awt.Dimension(180, 20));
        jTextPane1.setPreferredSize(new java.awt.Dimension(180, 20));

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(6, 12, 6, 12);
        add(jTextPane1, gridBagConstraints1);

        jTextPane2.setEditable(false);
        // This caption is placed in column 1, under the ATP button.
        jTextPane2.setText("Click here to load ATP.");
        jTextPane2.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTextPane2.setMinimumSize(new java.awt.Dimension(180, 20));
        jTextPane2.setPreferredSize(new java.awt.Dimension(180, 20));

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(6, 12, 6, 12);
        add(jTextPane2, gridBagConstraints1);

        // jPanel1 gets no children here. As the only component with a weighty, it takes all spare
        // height, which keeps rows 0 to 2 at the top; sideways it shares spare width with the
        // three weighted columns.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(jPanel1, gridBagConstraints1);

        jTextPane4.setEditable(false);
        jTextPane4.setText("Load a molecule, then try clicking the atoms on the screen, or moving the mouse while holding the middle mouse button, to see what happens! You can use the little box on the left that says \"SimpleManager\" to change the 'plug-in' you're using. Try going to the 'Concretizer' tab and selecting \"CPK\" or \"Ball and Stick\" plug-in. You can load different files by changing to the \"Files\" plug-in using the  box on the left. You can also try out different ways of interacting with the molecule using the Viewer tab.");
        jTextPane4.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTextPane4.setMinimumSize(new java.awt.Dimension(620, 100));
        jTextPane4.setPreferredSize(new java.awt.Dimension(620, 100));

        // Spans columns 0 to 2 with no fill, so the help text keeps its fixed 620 by 100 size,
        // centred under the three columns.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.insets = new java.awt.Insets(6, 12, 6, 12);
        add(jTextPane4, gridBagConstraints1);

        butanebutton.setText("Butane");
        butanebutton.addActionListener(new java.awt.event.ActionListener()
            {
            public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                butanebuttonActionPerformed(evt);
                }
            });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 6, 6);
        add(butanebutton, gridBagConstraints1);

        jTextPane3.setEditable(false);
        jTextPane3.setText("Click here to load Butane.");
        jTextPane3.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTextPane3.setMinimumSize(new java.awt.Dimension(180, 20));
        jTextPane3.setPreferredSize(new java.awt.Dimension(180, 20));

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(6, 12, 6, 12);
        add(jTextPane3, gridBagConstraints1);

        ribosebutton.setText("Ribose");
        ribosebutton.addActionListener(new java.awt.event.ActionListener()
            {
            public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                ribosebuttonActionPerformed(evt);
                }
            });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 6, 6);
        add(ribosebutton, gridBagConstraints1);

        }//GEN-END:initComponents
    
    /**
     * Each handler ignores its event and passes the same relative directory plus its own file
     * name. Ribose is the only .mol file here; the other two are .pdb.
     */
    private void ribosebuttonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ribosebuttonActionPerformed
        {//GEN-HEADEREND:event_ribosebuttonActionPerformed
        CyvoTix.load("./cyvotix/moldata","ribose.mol");
        }//GEN-LAST:event_ribosebuttonActionPerformed
    
    private void butanebuttonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butanebuttonActionPerformed
        {//GEN-HEADEREND:event_butanebuttonActionPerformed
        CyvoTix.load("./cyvotix/moldata","butane.pdb");
        }//GEN-LAST:event_butanebuttonActionPerformed
    
    private void atpbuttonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_atpbuttonActionPerformed
        {//GEN-HEADEREND:event_atpbuttonActionPerformed
        CyvoTix.load("./cyvotix/moldata","atp.pdb");
        }//GEN-LAST:event_atpbuttonActionPerformed
    
    /**
     * Returns "SimpleManager", the name the help text tells users to look for in the plug-in box.
     */
    public String getFileManagerName()
    {
    return("SimpleManager");
    }
    
    /**
     * Returns the panel itself, so the caller gets the very instance whose buttons were wired in
     * initComponents.
     */
    public javax.swing.JPanel getFileManagerPanel()
    {
    return(this);
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton atpbutton;
    private javax.swing.JButton butanebutton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JTextPane jTextPane2;
    private javax.swing.JTextPane jTextPane3;
    private javax.swing.JTextPane jTextPane4;
    private javax.swing.JButton ribosebutton;
    // End of variables declaration//GEN-END:variables
    
    
    }
