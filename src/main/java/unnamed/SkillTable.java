package unnamed;

// Skill levels; levels[0][0] is the action a skill applies to the player it hits (2, hurt)
public final class SkillTable {

  /**
   * The only row; the SkillUnit tests compare the player's action with this entry.
   */
  public static final int[][] levels = {{2}};
}
