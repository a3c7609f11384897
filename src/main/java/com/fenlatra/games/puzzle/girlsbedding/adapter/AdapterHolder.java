/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fenlatra.games.puzzle.girlsbedding.adapter;

class AdapterHolder {
}
