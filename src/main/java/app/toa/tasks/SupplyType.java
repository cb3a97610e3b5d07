package app.toa.tasks;

import java.util.List;

import lombok.Getter;

// The raid's supplies, with the item ids of each of their doses
@Getter
public enum SupplyType
{
	NECTAR(27315, 27317, 27319, 27321),
	SILK_DRESSING(27323, 27325),
	TEARS_OF_ELIDINIS(27327, 27329, 27331, 27333),
	BLESSED_CRYSTAL_SCARAB(27335, 27337),
	LIQUID_ADRENALINE(27339, 27341),
	SMELLING_SALTS(27343, 27345),
	AMBROSIA(27347, 27349);

	private final List<Integer> itemIds;

	SupplyType(Integer... itemIds)
	{
		this.itemIds = List.of(itemIds);
	}

	public boolean matches(int itemId)
	{
		return itemIds.contains(itemId);
	}

	// null for an item that is no supply
	public static SupplyType forItemId(int itemId)
	{
		for (SupplyType type : values())
		{
			if (type.matches(itemId))
			{
				return type;
			}
		}
		return null;
	}
}
