/*
 * Holds the rendering settings that the options dialogs change and pass to the scene: the
 * hetero-atom switch, the sphere division count, a background RGB triple and a scene-change flag.
 * Defaults are hetero atoms shown, 15 divisions and a black background.
 */
package appearance;

public class DisplayOptions {
	private boolean sceneChange;
        private boolean heteroAtoms;
	private int sphereDiv;
        private int bgR, bgG, bgB;
	
	public DisplayOptions() {
            sceneChange = false;
            heteroAtoms = true;
            sphereDiv = 15;
            bgR = 0;
            bgG = 0;
            bgB = 0;
	}
        
	public int getBGB() {
		return(bgB);
	}
        
	public int getBGG() {
		return(bgG);
	}
        
	public int getBGR() {
		return(bgR);
	}
        
	public int getSphereDiv() {
		return(sphereDiv);
	}
        
        public boolean isHeteroAtomsOn() {
            return(heteroAtoms);
        }
        
	public boolean isSceneChange() {
		return(sceneChange);
	}
        
	/**
	 * Values are stored unchecked; the colour dialog supplies 0 to 255 per channel.
	 */
	public void setBG(int r, int g, int b) {
		bgR = r;
		bgG = g;
		bgB = b;
	}
        
	public void setDiv(int div) {
		sphereDiv = div;
	}
        
	public void setSceneChange(boolean sc) {
		sceneChange = sc;
	}
        
        /**
         * Each call flips the current state, so two calls restore it.
         */
        public void toggleHeteroAtoms() {
            heteroAtoms = !heteroAtoms;
        }
}
