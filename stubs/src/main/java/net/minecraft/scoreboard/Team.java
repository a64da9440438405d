// Stand-in for the game's Team (the real game is not part of this project): a team with its collision rule.
package net.minecraft.scoreboard;

public class Team {
	public CollisionRule collisionRule = CollisionRule.ALWAYS;

	/** getCollisionRule() */
	public CollisionRule func_186681_k() {
		return collisionRule;
	}

	public enum CollisionRule {
		ALWAYS, NEVER, HIDE_FOR_OTHER_TEAMS, HIDE_FOR_OWN_TEAM
	}
}
