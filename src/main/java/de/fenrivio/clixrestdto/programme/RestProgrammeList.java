/*
 * Wraps a list of programmes that can be set only through the public constructor, and exposes it
 * through a getter named getRestProgrammes. The private no-argument constructor stops callers from
 * creating an instance without passing a list.
 */
package de.fenrivio.clixrestdto.programme;

import java.util.List;

public class RestProgrammeList {
  private RestProgrammeList() {
  }

  private List<RestProgramme> programmes;

  public List<RestProgramme> getRestProgrammes() {
    return programmes;
  }

  public RestProgrammeList(List<RestProgramme> programmes) {
    this.programmes = programmes;
  }
}
