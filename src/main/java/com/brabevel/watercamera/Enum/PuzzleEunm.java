package com.brabevel.watercamera.Enum;

import com.brabevel.watercamera.R;

/**
 * The four puzzle layouts, in the order of PuzzleActivity's grid ("one" ... "four").
 */
public enum PuzzleEunm {
    one(R.drawable.puzzle_one),
    two(R.drawable.puzzle_two),
    three(R.drawable.puzzle_three),
    four(R.drawable.puzzle_four);

    private final int img;

    PuzzleEunm(int img) {
        this.img = img;
    }

    public int getImg() {
        return img;
    }
}
