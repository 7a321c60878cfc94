/*
 * Immutable pair of a player id and skill, fixed at construction.
 */
package com.meltetro.playerlistgenerator;

public class Player {

    private final int id;

    private final int skill;

    public Player(int id, int skill) {
        this.id = id;
        this.skill = skill;
    }

}
