/*
 * Immutable value holding four table flags: horizontal and vertical scrolling, selection and
 * animation. Changed settings come from copy or copy$default, which always build a new instance.
 * Equality, hashing and the text form each use all four flags, in declaration order.
 */
package app.tablediff;

public final class TableBehavior {
  public final boolean horizontalScroll;
  public final boolean verticalScroll;
  public final boolean selectionEnabled;
  public final boolean animationEnabled;
  public TableBehavior(boolean horizontalScroll, boolean verticalScroll, boolean selectionEnabled, boolean animationEnabled ) {
    this.horizontalScroll = horizontalScroll;
    this.verticalScroll = verticalScroll;
    this.selectionEnabled = selectionEnabled;
    this.animationEnabled = animationEnabled;
  }
  // Each set bit of mask takes that value from the given instance instead of the argument.
  public static TableBehavior copy$default(TableBehavior behavior, boolean horizontalScroll, boolean verticalScroll, boolean selectionEnabled, boolean animationEnabled, int mask, Object unused) {
    // For example, mask 5 (bits 1 and 4) keeps horizontalScroll and selectionEnabled from behavior
    // and takes verticalScroll and animationEnabled from the arguments.
    return behavior.copy((mask & 1) != 0 ? behavior.horizontalScroll : horizontalScroll, (mask & 2) != 0 ? behavior.verticalScroll : verticalScroll, (mask & 4) != 0 ? behavior.selectionEnabled : selectionEnabled,
        (mask & 8) != 0 ? behavior.animationEnabled : animationEnabled);
  }
  /**
   * Never reads the receiver's fields; every flag comes from the arguments.
   */
  public final TableBehavior copy(boolean horizontalScroll, boolean verticalScroll, boolean selectionEnabled, boolean animationEnabled) {
    return new TableBehavior(horizontalScroll, verticalScroll, selectionEnabled, animationEnabled);
  }
  /**
   * Only animationEnabled has a getter; the other flags are read through their public fields.
   */
  public final boolean getAnimationEnabled() {
    return this.animationEnabled;
  }
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof TableBehavior)) {
      return false;
    } else {
      TableBehavior other = (TableBehavior)o;
      // Two instances are equal only when all four flags match.
      if (this.horizontalScroll != other.horizontalScroll) {
        return false;
      } else if (this.verticalScroll != other.verticalScroll) {
        return false;
      } else if (this.selectionEnabled != other.selectionEnabled) {
        return false;
      } else {
        return this.animationEnabled == other.animationEnabled;
      }
    }
  }
  @Override
  public int hashCode() {
    // Boolean.hashCode gives 1231 for true and 1237 for false. With all flags false this is
    // ((1237*31+1237)*31+1237)*31+1237 = 38079808, so equal instances hash alike.
    return ((Boolean.hashCode(this.horizontalScroll) * 31 + Boolean.hashCode(this.verticalScroll)) * 31 + Boolean.hashCode(this.selectionEnabled)) * 31 + Boolean.hashCode(this.animationEnabled);
  }
  @Override
  public String toString() {
    return "TableBehavior(horizontalScroll=" + this.horizontalScroll + ", verticalScroll=" + this.verticalScroll + ", selectionEnabled=" + this.selectionEnabled + ", animationEnabled=" + this.animationEnabled + ")";
  }
}
