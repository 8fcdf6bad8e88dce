/*
 * Holds the game's shared fonts, sounds and atlas regions in one eagerly created instance. init
 * must come first: it hooks error reporting, builds both fonts and the loading sprite, blocks
 * until the sounds are loaded, and then only queues the texture atlas. Once the manager has
 * finished the atlas, setTextures looks up each region by name and fills the public fields that
 * actors read, such as animalSprites. dispose releases the manager's assets plus the fonts and
 * loading texture that were made outside it.
 */
package com.zalvozo.game.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.LinkedList;

public class Assets implements Disposable, AssetErrorListener {

    /**
     * Created when the class loads, and the private constructor prevents other instances; its
     * fields stay null until init and setTextures run.
     */
    public static final Assets instance = new Assets();
    /**
     * Set by init and used by setTextures, dispose and the loaders, so calling any of them before
     * init fails.
     */
    public AssetManager assetManager;
    public BitmapFont font;
    public BitmapFont fontSmall;
    public boolean assetsLoaded;
    /**
     * Built from a standalone texture rather than the atlas, so it can be shown before the atlas
     * is ready.
     */
    public Sprite loadingSprite;

    // Atlas textures
    public TextureRegion logo;
    public TextureRegion button;
    /**
     * One row per animal with seven regions each, in the column order of FACING ordinals; Squirrel
     * reads row 1.
     */
    public TextureRegion[][] animalSprites;
    /**
     * Eating sprites keyed by animal name: fox, cat and bear.
     */
    public HashMap<String, TextureRegion> eats;
    public TextureRegion particle;
    public TextureRegion grid;
    public TextureRegion whitePixel;
    public TextureRegion[] bg;
    public TextureRegion shadow;
    /**
     * Three coin images, taken in the order coin1, coin5, coin10.
     */
    public TextureRegion[] coins;
    public TextureRegion swipe;
    public TextureRegion fingerDown;
    public TextureRegion newRecord;

    //   End screen textures
    public TextureRegion[] modalBgs;
    public TextureRegion share;
    public TextureRegion tweet;
    public TextureRegion achievements;
    public HashMap<String, TextureRegion> tutorials;

    public TextureRegion start;
    public TextureRegion unlock;
    public TextureRegion leaderboard;
    public TextureRegion removeAds;
    public TextureRegion rate;
    public TextureRegion retry;
    public TextureRegion mainmenu;
    public TextureAtlas atlas;

    private Assets() {
        // Singleton constructor
    }

    // Loads fonts, queues the sounds and waits for them, then queues the atlas
    public void init(AssetManager assetManager) {
        assetsLoaded         = false;
        this.assetManager    = assetManager;
        // Registered before any load, so failures during finishLoading below reach error.
        assetManager.setErrorListener(this);

        // Two separate font objects from the same file, so one can be resized without affecting
        // the other.
        font         = new BitmapFont(Gdx.files.internal("fonts/opensans.fnt"));
        fontSmall    = new BitmapFont(Gdx.files.internal("fonts/opensans.fnt"));

        loadAudio("sound/button.ogg");
        loadAudio("sound/bunny.ogg");
        loadAudio("sound/deer.ogg");
        loadAudio("sound/bird.ogg");
        loadAudio("sound/squirrel.ogg");
        loadAudio("sound/swipe.ogg");
        loadAudio("sound/end.ogg");
        loadAudio("sound/coin.ogg");
        loadAudio("sound/move.ogg");
        loadAudio("sound/move_bird.ogg");
        loadAudio("sound/move_bird_2.ogg");
        createLoadingSprite();
        // Blocks until every queued sound is loaded, so sounds can be fetched as soon as init
        // returns.
        assetManager.finishLoading();
        // The atlas is only queued and loads on later manager updates, so setTextures has to wait
        // until it is done.
        assetManager.load("images/textures.atlas", TextureAtlas.class);
    }

    /**
     * Overloads let a caller queue a list of sounds, or a file of any asset type, through the same
     * manager.
     */
    private void loadAudio(LinkedList<String> sounds)
    {
        for (String sound : sounds)
        {
            loadAudio(sound);
        }
    }

    private void loadAudio(String fileName)
    {
        assetManager.load(fileName, Sound.class);
    }

    private void loadAudio(String fileName, Class type)
    {
        assetManager.load(fileName, type);
    }

    private void createLoadingSprite()
    {
        // Read straight from internal files outside the manager, which is why dispose frees it
        // separately.
        Texture loadingTexture = new Texture(Gdx.files.internal("loading.jpg"));
        // Nearest when shrinking, Linear when enlarging.
        loadingTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
        this.loadingSprite = new Sprite(loadingTexture);
    }

    public void setTextures()
    {
        // Set textures
        this.atlas = assetManager.get("images/textures.atlas");
        // findRegion returns null for a name not in the atlas, so a misspelled key only shows up
        // later as a null region.
        this.logo = this.atlas.findRegion("logo");
        this.particle = this.atlas.findRegion("effects/particle");
        this.grid = this.atlas.findRegion("tiles/grid");
        this.whitePixel = this.atlas.findRegion("whitepixel");
        this.shadow = this.atlas.findRegion("shadow");
        this.swipe = this.atlas.findRegion("swipe");
        this.share = this.atlas.findRegion("end/share");
        this.tweet = this.atlas.findRegion("end/tweet");
        this.achievements = this.atlas.findRegion("end/achievements");
        this.leaderboard = this.atlas.findRegion("end/leaderboard");
        this.rate = this.atlas.findRegion("end/rate");
        this.removeAds = this.atlas.findRegion("end/removeads");
        this.retry = this.atlas.findRegion("end/retry");
        this.mainmenu = this.atlas.findRegion("end/mainmenu");
        this.start = this.atlas.findRegion("mainmenu/start_btn");
        this.unlock = this.atlas.findRegion("mainmenu/unlock");
        this.fingerDown = this.atlas.findRegion("ui/finger");
        this.newRecord = atlas.findRegion("ui/new-record");
        // Three background variants, indexed 0 to 2.
        this.bg = new TextureRegion[]{
                atlas.findRegion("bg/1"),
                atlas.findRegion("bg/2"),
                atlas.findRegion("bg/3"),
        };

        this.modalBgs = new TextureRegion[] {
                atlas.findRegion("ui/modal1"),
                atlas.findRegion("ui/modal2"),
                atlas.findRegion("ui/modal3")
        };

        this.coins = new TextureRegion[] {
                atlas.findRegion("ui/coin1"),
                atlas.findRegion("ui/coin5"),
                atlas.findRegion("ui/coin10")
        };

        this.button = this.atlas.findRegion("ui/button");
        this.animalSprites = new TextureRegion[][]
        {{
                atlas.findRegion("animals_sprites/1-bunny-down"),
                atlas.findRegion("animals_sprites/1-bunny-left"),
                atlas.findRegion("animals_sprites/1-bunny-right"),
                atlas.findRegion("animals_sprites/1-bunny-up"),
                atlas.findRegion("animals_sprites/1-bunny-down"),
                atlas.findRegion("animals_sprites/1-bunny-happy"),
                atlas.findRegion("animals_sprites/1-bunny-sad")
        },
        {
                atlas.findRegion("animals_sprites/2-squirrel-down"),
                atlas.findRegion("animals_sprites/2-squirrel-left"),
                atlas.findRegion("animals_sprites/2-squirrel-right"),
                atlas.findRegion("animals_sprites/2-squirrel-up"),
                atlas.findRegion("animals_sprites/2-squirrel-down"),
                atlas.findRegion("animals_sprites/2-squirrel-happy"),
                atlas.findRegion("animals_sprites/2-squirrel-sad")
        },
        {
                atlas.findRegion("animals_sprites/3-bird-down"),
                atlas.findRegion("animals_sprites/3-bird-left"),
                atlas.findRegion("animals_sprites/3-bird-right"),
                atlas.findRegion("animals_sprites/3-bird-up"),
                atlas.findRegion("animals_sprites/3-bird-down"),
                atlas.findRegion("animals_sprites/3-bird-happy"),
                atlas.findRegion("animals_sprites/3-bird-sad")
        },
        {
                atlas.findRegion("animals_sprites/4-fox-down"),
                atlas.findRegion("animals_sprites/4-fox-left"),
                atlas.findRegion("animals_sprites/4-fox-right"),
                atlas.findRegion("animals_sprites/4-fox-up"),
                atlas.findRegion("animals_sprites/4-fox-down"),
                atlas.findRegion("animals_sprites/4-fox-happy"),
                atlas.findRegion("animals_sprites/4-fox-sad")
        },
        {
                atlas.findRegion("animals_sprites/5-bear-down"),
                atlas.findRegion("animals_sprites/5-bear-left"),
                atlas.findRegion("animals_sprites/5-bear-right"),
                atlas.findRegion("animals_sprites/5-bear-up"),
                atlas.findRegion("animals_sprites/5-bear-down"),
                atlas.findRegion("animals_sprites/5-bear-happy"),
                atlas.findRegion("animals_sprites/5-bear-sad")
        },
        {
                atlas.findRegion("animals_sprites/6-cat-down"),
                atlas.findRegion("animals_sprites/6-cat-left"),
                atlas.findRegion("animals_sprites/6-cat-right"),
                atlas.findRegion("animals_sprites/6-cat-up"),
                atlas.findRegion("animals_sprites/6-cat-down"),
                atlas.findRegion("animals_sprites/6-cat-happy"),
                atlas.findRegion("animals_sprites/6-cat-sad")
        },
        {
                atlas.findRegion("animals_sprites/7-deer-down"),
                atlas.findRegion("animals_sprites/7-deer-left"),
                atlas.findRegion("animals_sprites/7-deer-right"),
                atlas.findRegion("animals_sprites/7-deer-up"),
                atlas.findRegion("animals_sprites/7-deer-down"),
                atlas.findRegion("animals_sprites/7-deer-happy"),
                atlas.findRegion("animals_sprites/7-deer-sad")
        }};

        // A fresh map on each call, so running setTextures again replaces the map instead of
        // adding to it.
        this.eats = new HashMap<String, TextureRegion>();
        eats.put("fox", atlas.findRegion("actors/fox-eat"));
        eats.put("cat", atlas.findRegion("actors/cat-eat"));
        eats.put("bear", atlas.findRegion("actors/bear-eat"));
        // The filter is set on the page texture, which every region on the same atlas page shares,
        // so those regions are sampled Nearest too.
        whitePixel.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
    }

    @Override
    public void dispose() {
        // Releases every asset loaded through the manager, including the sounds and the atlas,
        // then the fonts and the loading texture, which were made outside it.
        assetManager.dispose();
        font.dispose();
        fontSmall.dispose();
        loadingSprite.getTexture().dispose();
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        // Reports the failing file name and its cause in the application log under the "Assets"
        // tag.
        Gdx.app.error("Assets", "Couldn't load asset '" + asset.fileName + "'", (Exception) throwable);
    }

}
