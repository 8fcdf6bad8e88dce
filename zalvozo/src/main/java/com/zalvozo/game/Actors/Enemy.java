/*
 * Animal that borrows another animal's sprites, is drawn 5% larger and moves at 0.25 by default.
 * It removes itself after any act in which it is not moving, including the first act when no
 * target was set.
 */
package com.zalvozo.game.Actors;

public class Enemy extends Animal {

    public static final float ENEMY_SCALE = 1.05f;

    private boolean dead = false;
    private float speed = 0.25f;

    public Animal baseAnimal;

    public Enemy(Animal animal) {

        super(animal.getSprites());
        baseAnimal = animal;
        setScale(ENEMY_SCALE);
    }

    public boolean isDead() {
        return dead;
    }

    private void die() {

        remove();
        dead = true;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    protected float getSpeed() {
        return speed;
    }

    @Override
    public void act(float delta) {

        super.act(delta);

        if (!isMoving()) die();
    }
}
