// Stand-in for the UC game SDK (not available here): the game's init parameters.
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int gameId;
    private UCOrientation orientation = UCOrientation.PORTRAIT;

    public void setGameId(int gameId) { this.gameId = gameId; }

    public void setOrientation(UCOrientation orientation) { this.orientation = orientation; }
}
