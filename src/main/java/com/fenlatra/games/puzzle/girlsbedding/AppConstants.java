/*
 * Declares an empty final class with no fields or methods.
 */
package com.fenlatra.games.puzzle.girlsbedding;

public final class AppConstants {
}
