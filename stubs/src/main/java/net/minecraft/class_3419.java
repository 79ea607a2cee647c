// Stand-in for Minecraft's SoundCategory (class_3419).
package net.minecraft;

/**
 * Only three of Minecraft's categories exist here, so ordinals after MUSIC differ from the game's.
 */
public enum class_3419 {
    /** MASTER */ field_15250,
    /** MUSIC */ field_15253,
    /** PLAYERS */ field_15248
}
