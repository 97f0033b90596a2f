package unnamed;

// Common base of the level's unit classes
public abstract class UnitBase extends Unit {
}
