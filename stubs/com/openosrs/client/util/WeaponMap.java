// Stand-in for the client's weapon table: item id -> combat style; an absent weapon counts as melee at every caller.
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

public class WeaponMap
{
	public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();
}
