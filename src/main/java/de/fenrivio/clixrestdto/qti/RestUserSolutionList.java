/*
 * Wraps a list of user solutions with an optional RestTestPlayerState; the solution list is fixed
 * at construction while the player state can also be set later.
 */
package de.fenrivio.clixrestdto.qti;

import java.util.List;

public class RestUserSolutionList {

    private List<RestUserSolution> userSolutions;
    private RestTestPlayerState playerState;

    /**
     * Private, so outside code must pass a solution list; the one-argument constructor leaves
     * playerState null, the two-argument one stores it.
     */
    private RestUserSolutionList() {
    }

    public List<RestUserSolution> getUserSolutions() {
        return userSolutions;
    }

    public RestUserSolutionList(List<RestUserSolution> userSolutions) {
        this.userSolutions = userSolutions;
    }

    public RestUserSolutionList(List<RestUserSolution> userSolutions, RestTestPlayerState playerState) {
        this.userSolutions = userSolutions;
        this.playerState = playerState;
    }

    public RestTestPlayerState getPlayerState() {
        return playerState;
    }

    public void setPlayerState(RestTestPlayerState playerState) {
        this.playerState = playerState;
    }
}
