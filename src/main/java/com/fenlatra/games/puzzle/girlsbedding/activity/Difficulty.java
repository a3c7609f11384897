/*
 * Six difficulty levels, passed between activities by name and read back with valueOf.
 */
package com.fenlatra.games.puzzle.girlsbedding.activity;

public enum Difficulty {
    Easy, Medium, Hard, XHard, XXHard, XXXHard
}
