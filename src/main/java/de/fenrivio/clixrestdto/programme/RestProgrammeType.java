/*
 * Lists two programme kinds, content-driven (id 0) and level-based (id 1), each with a fixed
 * numeric id.
 */
package de.fenrivio.clixrestdto.programme;

public enum RestProgrammeType {

  PROGRAM_TYPE_CONTENT_DRIVEN(0),
  PROGRAM_TYPE_LEVEL_BASED(1);

  private int typeId;

  RestProgrammeType(int id) {
    this.typeId = id;
  }

  public int getTypeId() {
    return typeId;
  }

  /**
   * Walks values() in declaration order and returns the first match, or null when no id matches;
   * for example, 0 gives PROGRAM_TYPE_CONTENT_DRIVEN and 2 gives null.
   */
  public static RestProgrammeType getTypeById(int id) {
    for (RestProgrammeType type : values()) {
      if (type.getTypeId() == id) {
        return type;
      }
    }
    return null;
  }
}
