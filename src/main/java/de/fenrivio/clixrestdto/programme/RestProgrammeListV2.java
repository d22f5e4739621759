/*
 * Pairs a programme list with a separate count, each with its own setter. Nothing ties count to
 * the list's size, so the two can differ.
 */
package de.fenrivio.clixrestdto.programme;

import java.util.List;

public class RestProgrammeListV2 {
  private int count;
  private List<RestProgramme> programmes;

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public List<RestProgramme> getProgrammes() {
    return programmes;
  }

  public void setProgrammes(List<RestProgramme> programmes) {
    this.programmes = programmes;
  }
}
