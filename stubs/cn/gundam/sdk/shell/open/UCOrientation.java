// Stand-in for the UC game SDK (not available here): screen orientation of the game.
package cn.gundam.sdk.shell.open;

public enum UCOrientation { PORTRAIT, LANDSCAPE }
