/*
 * Holds static references to the game's scenes and tracks which scene is shown. createSplash loads
 * the splash textures and then builds the splash scene. createScenes builds the menu and credits
 * scenes, and setScene both records and displays a scene.
 */
package com.quadenia.flowers;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;

public class scenes {

    private static final String APP = main.APP;

    private static final scenes ME = new scenes();

    public static scenes get() {
        return ME;
    }

    /**
     * Static and null until createSplash or createScenes assigns them.
     */
    public static Scene menuscene, creditscene, gamescene, splashscene;

    public Scene currentScene;

    public scenes() {
        // ME is built during class loading, before createSplash can run, so splashscene is still
        // null here and currentScene starts null until setScene.
        currentScene = splashscene;
    }

    public void createScenes(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
        pOnCreateSceneCallback.onCreateSceneFinished(menuscene = new menu());
        pOnCreateSceneCallback.onCreateSceneFinished(creditscene = new credits());
    }

    public void createSplash(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
        // make a splash screen!
        resources.get().loadSplash();
        // loadSplash must come first, because the splash constructor reads itrSplash and itrF.
        pOnCreateSceneCallback.onCreateSceneFinished(splashscene = new splash());
    }

    /**
     * Requires resources.prepare to have stored the engine.
     */
    public void setScene(Scene _scene) {
        // remember current scene
        currentScene = _scene;
        resources.get().engine.setScene(_scene);
    }
}
