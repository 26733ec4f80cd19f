/*
 * Contract to find entries by key, match keys to resources and resolve loads.
 */
package lookup;

import br.f_2;

import java.util.Collection;

import xp.e_2;

public interface EntryProvider {
  Collection findAll(br.c_2 key);

  boolean matches(br.c_2 key, f_2 resource);

  e_2 resolve(br.b_2 load);
}
