/*
 * Loads and holds the game's graphics, sounds, music and particle-effect file handles through a
 * libGDX AssetManager, exposed as one shared instance. init must run first: it queues the sounds
 * and music, queues the loading-screen texture, blocks until everything queued so far is loaded,
 * then queues the texture atlas without waiting for it. The atlas is only read later by
 * setTextures, which copies named regions into public fields, maps and arrays for other code to
 * read. dispose releases what the manager loaded plus the loading sprite's own texture, and any
 * load failure reaches the application log through the error callback.
 */
package com.prilarel.game.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.prilarel.game.Actors.Dot;
import com.prilarel.game.Services.Audio;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Singleton asset holder that also registers itself as the manager's error listener, so load
 * failures for anything it queues are reported through error().
 */
public class Assets implements Disposable, AssetErrorListener {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance,
     * but its fields stay null until init and setTextures run.
     */
    public static final Assets instance = new Assets();

    /**
     * Supplied by init; calling setTextures or dispose before init fails on this null reference.
     */
    public AssetManager assetManager;

    /**
     * Reset to false by init; nothing in this class sets it to true.
     */
    public boolean assetsLoaded;

    /**
     * Built from its own Texture in createLoadingSprite rather than fetched from the manager, so
     * it can be drawn before the manager finishes loading anything.
     */
    public Sprite loadingSprite;
    public TextureAtlas atlas;
    public TextureRegion logo;

    /**
     * Keyed by facing direction; facesBlink uses the same keys so a caller can swap maps to show a
     * blink frame.
     */
    public HashMap<Dot.FACING, TextureRegion> faces;
    public HashMap<Dot.FACING, TextureRegion> facesBlink;
    /**
     * Keyed by the bare hat name, e.g. "tophat", while the atlas region is looked up under
     * "hats/tophat".
     */
    public HashMap<String, TextureRegion> hats;
    public HashMap<String, TextureRegion> tutorials;
    public HashMap<String, TextureRegion> tiles;
    /**
     * Seven regions; index 0 holds "actors/dot-1" and index 6 holds "actors/dot-7".
     */
    public TextureRegion[] dots;
    public TextureRegion[] bgRadials;

    /**
     * Each .p handle is an effect definition, and the matching image handle is the "effects"
     * directory its images are read from.
     */
    public FileHandle particleFile;
    public FileHandle particleImage;
    public FileHandle particleBgFile;
    public FileHandle particleBgImage;

    public TextureRegion check;
    public TextureRegion clearBtnUp;
    public TextureRegion clearBtnDown;
    public TextureRegion clearBtnUpComplete;
    public TextureRegion clearBtnDownComplete;

    public TextureRegion clearLongBtnUp;
    public TextureRegion clearLongBtnDown;
    public TextureRegion clearMedBtnUp;
    public TextureRegion clearMedBtnDown;
    public TextureRegion rarr;
    public TextureRegion larr;
    public TextureRegion fastForward;
    public TextureRegion particle;
    public TextureRegion retry;
    public TextureRegion stamp;
    public TextureRegion soundOn;
    public TextureRegion soundOff;
    public TextureRegion dotWhite;
    public TextureRegion starComplete;
    public TextureRegion starCompleteLeft;
    public TextureRegion starIncomplete;

    public TextureRegion startBtnUp;
    public TextureRegion startBtnDown;

    public TextureRegion shareUp;
    public TextureRegion shareDown;

    public TextureRegion optionsUp;
    public TextureRegion optionsDown;
    public TextureRegion tapCircle;

    public TextureRegion rateUp;
    public TextureRegion rateDown;

    public TextureRegion blackBg;
    public TextureRegion congrats;
    public TextureRegion congratsFree;
    public TextureRegion purchase;
    public TextureRegion locked;

    public LinkedList<TextureRegion> medals;
    public TextureRegion rewardsBtnUp;
    public TextureRegion rewardsBtnDown;
    public TextureRegion levelsBtnUp;
    public TextureRegion levelsBtnDown;

    private Assets() {
    }

    /**
     * Order matters: the listener is set before anything is queued, the audio and loading.png are
     * forced to load synchronously, and the atlas is only queued afterwards, so it loads later as
     * the manager is updated.
     */
    public void init(AssetManager assetManager) {
        assetsLoaded = false;
        this.assetManager = assetManager;
        // Registering here means a failed load from any later load() call is logged by error()
        // instead of passing unreported.
        this.assetManager.setErrorListener(this);

        particleFile = Gdx.files.internal("effects/particle2.p");
        particleImage = Gdx.files.internal("effects");

        particleBgFile =  Gdx.files.internal("effects/bgparticle.p");
        particleBgImage = Gdx.files.internal("effects");

        // Each path in these lists is queued as a Sound; an empty list queues nothing.
        loadAudio(Audio.scoresSounds);
        loadAudio(Audio.toggleSounds);

        loadAudio("sound/Buttons.ogg");
        loadAudio("sound/Build.ogg");
        loadAudio("sound/Squish.ogg");
        loadAudio("sound/Endpoint.ogg");

        // Queued as Music rather than Sound, so the manager uses its music loader for these longer
        // tracks.
        loadAudio("sound/music/home.ogg", Music.class);
        loadAudio("sound/music/game.ogg", Music.class);

        assetManager.load("loading.png", Texture.class);
        // Makes a second, separate Texture from loading.png outside the manager, which is why
        // dispose frees it on its own.
        createLoadingSprite();
        // Blocks until every asset queued above, audio included, is loaded.
        assetManager.finishLoading();
        // Queued only; libGDX loads it on later update() or finishLoading() calls, and setTextures
        // must wait until it is done.
        assetManager.load("images/textures.atlas", TextureAtlas.class);
    }

    /**
     * Overload used for the sound lists; it delegates each entry to the single-path version.
     */
    private void loadAudio(LinkedList<String> sounds) {
        for(String sound : sounds) {
            loadAudio(sound);
        }
    }

    private void loadAudio(String path) {
        this.assetManager.load(path, Sound.class);
    }

    /**
     * The class argument picks the manager's loader, so passing Music.class here yields a Music
     * asset instead of a Sound.
     */
    private void loadAudio(String path, Class type) {
        this.assetManager.load(path, type);
    }

    /**
     * setFilter takes the minification filter first, so the image is sampled with Nearest when
     * shrunk and Linear when enlarged.
     */
    private void createLoadingSprite() {
        Texture loading = new Texture(Gdx.files.internal("loading.png"));
        loading.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
        loadingSprite = new Sprite(loading);
    }

    /**
     * AssetManager.get throws if the atlas has not finished loading, so this runs only after
     * loading completes; findRegion returns null for a missing name, so a misspelled region
     * becomes a null entry rather than an error here.
     */
    public void setTextures() {
        atlas = this.assetManager.get("images/textures.atlas");
        logo = atlas.findRegion("logo");

        tutorials = new HashMap<String, TextureRegion>();
        tutorials.put("TAP", atlas.findRegion("tutorial/tap"));

        tiles = new HashMap<String, TextureRegion>();
        tiles.put("DEBUG", atlas.findRegion("tiles/debug"));
        tiles.put("DOT", atlas.findRegion("tiles/dot"));
        tiles.put("FORK_CIRCLE", atlas.findRegion("tiles/fork-circle"));
        tiles.put("EMPTY", atlas.findRegion("tiles/empty"));
        // Keys count from zero while region names count from one: ENDPOINT_0 maps to
        // "tiles/endpoint-1" and ENDPOINT_6 to "tiles/endpoint-7".
        tiles.put("ENDPOINT_0", atlas.findRegion("tiles/endpoint-1"));
        tiles.put("ENDPOINT_1", atlas.findRegion("tiles/endpoint-2"));
        tiles.put("ENDPOINT_2", atlas.findRegion("tiles/endpoint-3"));
        tiles.put("ENDPOINT_3", atlas.findRegion("tiles/endpoint-4"));
        tiles.put("ENDPOINT_4", atlas.findRegion("tiles/endpoint-5"));
        tiles.put("ENDPOINT_5", atlas.findRegion("tiles/endpoint-6"));
        tiles.put("ENDPOINT_6", atlas.findRegion("tiles/endpoint-7"));
        tiles.put("LINE_H", atlas.findRegion("tiles/horizontal"));
        tiles.put("LINE_V", atlas.findRegion("tiles/vertical"));
        tiles.put("LINE_H_OPEN_LEFT", atlas.findRegion("tiles/horizontal-open-left"));
        tiles.put("LINE_H_OPEN_RIGHT", atlas.findRegion("tiles/horizontal-open-right"));
        tiles.put("LINE_V_OPEN_TOP", atlas.findRegion("tiles/vertical-open-top"));
        tiles.put("LINE_V_OPEN_BOTTOM", atlas.findRegion("tiles/vertical-open-bottom"));
        tiles.put("LINE_TOP_LEFT", atlas.findRegion("tiles/top-left"));
        tiles.put("LINE_TOP_RIGHT", atlas.findRegion("tiles/top-right"));
        tiles.put("LINE_BOTTOM_LEFT", atlas.findRegion("tiles/bottom-left"));
        tiles.put("LINE_BOTTOM_RIGHT", atlas.findRegion("tiles/bottom-right"));
        tiles.put("SPAWN_LEFT", atlas.findRegion("tiles/spawn-left"));
        tiles.put("SPAWN_RIGHT", atlas.findRegion("tiles/spawn-right"));
        tiles.put("SPAWN_TOP", atlas.findRegion("tiles/spawn-top"));
        tiles.put("SPAWN_BOTTOM", atlas.findRegion("tiles/spawn-bottom"));

        dotWhite = atlas.findRegion("actors/dot-white");
        dots = new TextureRegion[] {
            atlas.findRegion("actors/dot-1"),
            atlas.findRegion("actors/dot-2"),
            atlas.findRegion("actors/dot-3"),
            atlas.findRegion("actors/dot-4"),
            atlas.findRegion("actors/dot-5"),
            atlas.findRegion("actors/dot-6"),
            atlas.findRegion("actors/dot-7"),
        };
        // Each of the seven facings gets its own region under "face/".
        this.faces = new HashMap<Dot.FACING, TextureRegion>();
        this.faces.put(Dot.FACING.NEUTRAL, atlas.findRegion("face/neutral"));
        this.faces.put(Dot.FACING.LEFT, atlas.findRegion("face/left"));
        this.faces.put(Dot.FACING.RIGHT, atlas.findRegion("face/right"));
        this.faces.put(Dot.FACING.UP, atlas.findRegion("face/up"));
        this.faces.put(Dot.FACING.DOWN, atlas.findRegion("face/down"));
        this.faces.put(Dot.FACING.HAPPY, atlas.findRegion("face/happy"));
        this.faces.put(Dot.FACING.SAD, atlas.findRegion("face/sad"));
        this.facesBlink = new HashMap<Dot.FACING, TextureRegion>();
        this.facesBlink.put(Dot.FACING.NEUTRAL, atlas.findRegion("face/neutral-blink"));
        this.facesBlink.put(Dot.FACING.LEFT, atlas.findRegion("face/left-blink"));
        this.facesBlink.put(Dot.FACING.RIGHT, atlas.findRegion("face/right-blink"));
        this.facesBlink.put(Dot.FACING.UP, atlas.findRegion("face/up-blink"));
        this.facesBlink.put(Dot.FACING.DOWN, atlas.findRegion("face/down-blink"));
        // HAPPY and SAD map to the same regions as in faces, so a blink frame for these two shows
        // no change.
        this.facesBlink.put(Dot.FACING.HAPPY, atlas.findRegion("face/happy"));
        this.facesBlink.put(Dot.FACING.SAD, atlas.findRegion("face/sad"));

        this.hats = new HashMap<String, TextureRegion>();
        // This local array shadows the hats field; the loop below reads the local names and fills
        // the field through this.hats.
        String[] hats = {
            "3dglasses",
            "cowboyhat",
            "glasses",
            "goggles",
            "fedora",
            "moustache",
            "tophat",

            "beard",
            "blush",
            "crown",
            "ears",
            "soldierhat",
            "sunglasses",
            "snapback",
            "viking",
            "wizardhat",
        };
        // Every name becomes one map entry, e.g. "viking" is stored under key "viking" from region
        // "hats/viking".
        for (String name : hats) {
            this.hats.put(name, atlas.findRegion("hats/" + name));
        }

        // Four background regions, index 0 to 3 for "bg/bg1" to "bg/bg4".
        bgRadials = new TextureRegion[] {
            atlas.findRegion("bg/bg1"),
            atlas.findRegion("bg/bg2"),
            atlas.findRegion("bg/bg3"),
            atlas.findRegion("bg/bg4")
        };

        tapCircle = atlas.findRegion("tap-circle");
        particle = atlas.findRegion("effects/particle");

        startBtnUp = atlas.findRegion("mainmenu/start_btn");
        startBtnDown = atlas.findRegion("mainmenu/start_btn_down");

        rewardsBtnUp = atlas.findRegion("mainmenu/rewards_btn");
        rewardsBtnDown = atlas.findRegion("mainmenu/rewards_btn_down");

        levelsBtnUp = atlas.findRegion("mainmenu/levels_btn");
        levelsBtnDown = atlas.findRegion("mainmenu/levels_btn_down");

        check = atlas.findRegion("ui/check");

        clearBtnUp = atlas.findRegion("ui/clear-btn-up");
        clearBtnDown = atlas.findRegion("ui/clear-btn-down");

        // Alternate up and down regions for the clear button, held beside the plain pair so the
        // button can switch looks.
        clearBtnUpComplete = atlas.findRegion("ui/clear-btn-complete");
        clearBtnDownComplete = atlas.findRegion("ui/clear-btn-complete-down");


        clearLongBtnUp = atlas.findRegion("ui/clear-long-btn-up");
        clearLongBtnDown = atlas.findRegion("ui/clear-long-btn-down");
        clearMedBtnUp = atlas.findRegion("ui/clear-med-btn-up");
        clearMedBtnDown = atlas.findRegion("ui/clear-med-btn-down");
        rarr = atlas.findRegion("ui/rarr");
        larr = atlas.findRegion("ui/larr");
        fastForward = atlas.findRegion("ui/fast-forward");
        blackBg = atlas.findRegion("ui/black_bg");
        retry = atlas.findRegion("ui/retry");
        starComplete = atlas.findRegion("ui/star");
        starCompleteLeft = atlas.findRegion("ui/star-left-slight");
        starIncomplete = atlas.findRegion("ui/star-incomplete");
        locked = atlas.findRegion("ui/locked");
        stamp = atlas.findRegion("ui/stamp");

        congrats = atlas.findRegion("congrats");
        congratsFree = atlas.findRegion("congrats_free");
        purchase = atlas.findRegion("purchase");

        // Up and down point to the same region for share, options and rate, so these buttons look
        // the same when pressed.
        shareUp = atlas.findRegion("mainmenu/share");
        shareDown = atlas.findRegion("mainmenu/share");

        optionsUp = atlas.findRegion("mainmenu/options");
        optionsDown = atlas.findRegion("mainmenu/options");

        rateUp = atlas.findRegion("mainmenu/favorite");
        rateDown = atlas.findRegion("mainmenu/favorite");
    }

    @Override
    public void dispose() {
        // Disposing the manager frees every asset it loaded, including the atlas, so every region
        // set in setTextures() is unusable afterwards. The loading sprite's texture was built
        // directly rather than through the manager, so it is released on its own.
        assetManager.dispose();
        loadingSprite.getTexture().dispose();
    }

    // Asset Error Listener
    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        // Logs under the tag "Assets" with the failing asset's file name and the error's stack
        // trace.
        Gdx.app.error(Assets.class.getSimpleName(), "Couldn't load asset '" + asset.fileName + "'", (Exception)throwable);
    }
}
