/*
 * Stores string key/value pairs grouped into named slices inside one open-addressed hash array,
 * and can copy, merge, compare and list whole slices. Slice names live in a sorted array searched
 * by binary search and map to small numeric codes; each entry carries its code, so a key may exist
 * once per slice. Lookups hash the key and slice code together and probe with an odd step.
 * Removals leave the shared Dummy marker so later probes keep walking, and the array doubles once
 * filled slots pass about two thirds. Removing the last key of a slice removes the slice and frees
 * its code for reuse.
 */
package com.sun.symon.base.xobject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class XHashtable
{
	/******************************************************************************************/
	/**	Constant
	 ******************************************************************************************/
	static XHashEntry Dummy = null;

	/******************************************************************************************/
	/**	Attribute
	 ******************************************************************************************/
	XHashEntry[] Entries;
	/**
	 * Count of non-null slots, live entries and removal markers alike; markers stay until expand,
	 * which resets this to ObjectCount, or clear.
	 */
	private int Occupied;
	/**
	 * Number of live entries across all slices.
	 */
	private int ObjectCount;
	/**
	 * Array length minus one. The length stays a power of two (8, 16, 32 and so on), so hash &
	 * TableMask is always a valid slot.
	 */
	private int TableMask;
	/**
	 * Slice names in ascending compareTo order for binary search; positions from SliceCount on are
	 * unused.
	 */
	private String[] Slices;
	private int SliceCount;
	/**
	 * Parallel to Slices: the numeric code of the slice at the same position, which stays fixed
	 * while positions shift on insert and remove.
	 */
	private int[] SliceIndex;
	/**
	 * Upper bound of the codes in use: every live code is below it, and codes below it that no
	 * live slice holds are free for reuse.
	 */
	private int SliceIndexer;

	/******************************************************************************************/
	/**	Constructor
	 ******************************************************************************************/
	XHashtable()
	{
		// Dummy is shared by all instances and recognised by identity, never by content.
		if (Dummy == null) Dummy = new XHashEntry();
		TableMask = 7;
		Entries = new XHashEntry[TableMask + 1];
		Slices = new String[2];
		SliceIndex = new int[2];
		clear();
	}

	/******************************************************************************************/
	/**	Clear this hash.
	 ******************************************************************************************/
	void clear()
	{
		// Entries and Slices keep their current lengths; only contents and counters are reset, so
		// slice codes restart at 0.
		for (int qq = 0; qq <= TableMask; qq++)Entries[qq] = null;
		ObjectCount = 0;
		Occupied = 0;
		for (int qq = 0; qq < Slices.length; qq++)
		{
			Slices[qq] = null;
			SliceIndex[qq] = -1;
		}
		SliceIndexer = 0;
		SliceCount = 0;
	}

	/******************************************************************************************/
	/**	split the entries of both table-slices into only-in-other, only-in-this and common.
	 ******************************************************************************************/
	void compareSlice(String myTable, String other, Hashtable onlyInOther, Hashtable onlyInThis,
			Hashtable common)
	{
		// With one slice missing, every entry of the other lands on its own side; with both
		// missing, nothing is added.
		int myIdx = findSlice(myTable, false);
		int otIdx = findSlice(other, false);
		if (myIdx < 0)
		{
			sliceEntries(other, onlyInOther);
			return;
		}
		if (otIdx < 0)
		{
			sliceEntries(myTable, onlyInThis);
			return;
		}
		// The entries of other are indexed by key first, so each key of this slice is classified
		// with one lookup; whatever is left afterwards exists only in other.
		Hashtable t1 = new Hashtable();
		for (int qq = 0; qq <= TableMask; qq++)
		{
			XHashEntry slot = Entries[qq];
			if (slot != null && slot != Dummy)
			{
				if (slot.SliceCode == otIdx)
				{
					t1.put(slot.Key, slot);
				}
			}
		}
		for (int qq = 0; qq <= TableMask; qq++)
		{
			XHashEntry slot = Entries[qq];
			if (slot != null && slot != Dummy)
			{
				if (slot.SliceCode == myIdx)
				{
					if (t1.containsKey(slot.Key))
					{
						// Common keys carry the value from this slice; the value from other is
						// dropped.
						common.put(slot.Key, valueOf(slot));
						t1.remove(slot.Key);
					}
					else
					{
						onlyInThis.put(slot.Key, valueOf(slot));
					}
				}
			}
		}
		Enumeration any = t1.elements();
		while (any.hasMoreElements())
		{
			XHashEntry slot = (XHashEntry) any.nextElement();
			onlyInOther.put(slot.Key, valueOf(slot));
		}
	}

	/******************************************************************************************/
	/**	Check if specific key exist within the table-slice.
	 ******************************************************************************************/
	boolean containsKey(String table, String key)
	{
		return (findKey(table, key, false) != null);
	}

	/******************************************************************************************/
	/**	current slice is the table-slice to be copied into another slice.
	 ******************************************************************************************/
	void copySlice(String current, String other)
	{
		int myIdx = findSlice(current, false);
		if (myIdx < 0) return;
		// Creates other when it is absent; this never changes myIdx, since codes stay fixed when
		// names shift position.
		int mirIdx = findSlice(other, true);
		// Entries are gathered before any insertion because creating keys in other can call
		// expand, which replaces Entries partway through the scan.
		Vector t1 = new Vector();
		for (int qq = 0; qq <= TableMask; qq++)
		{
			XHashEntry slot = Entries[qq];
			if (slot != null && slot != Dummy)
			{
				if (slot.SliceCode == myIdx)
				{
					t1.addElement(slot);
				}
			}
		}
		for (int qq = 0; qq < t1.size(); qq++)
		{
			XHashEntry entry = (XHashEntry) t1.elementAt(qq);
			// Keys already in other are overwritten, keys found only in other are kept, and null
			// values are copied as null.
			fastFindKey(mirIdx, entry.Key, true).Value = entry.Value;
		}
	}

	/******************************************************************************************/
	/**	Enumerate the entries within this table-slice.
	 ******************************************************************************************/
	XEnumeration enumerate(String slice)
	{
		int sliceIndex;
		// A null slice passes -1; an unknown name passes Integer.MAX_VALUE, a code no entry
		// carries because codes stay below SliceIndexer.
		if (slice == null)
		{
			sliceIndex = -1;
		}
		else
		{
			sliceIndex = findSlice(slice, false);
			if (sliceIndex < 0) sliceIndex = Integer.MAX_VALUE;
		}
		// map translates a slice code to its name; codes freed by remove leave null holes.
		String[] map = new String[SliceIndexer];
		for (int qq = 0; qq < SliceCount; qq++)
		{
			map[SliceIndex[qq]] = Slices[qq];
		}
		return new XEnumeration(sliceIndex, map, Entries, TableMask + 1);
	}

	/******************************************************************************************/
	/**	expand space for more entries.
	 ******************************************************************************************/
	private void expand()
	{
		// Removal markers are not copied, so the non-null slots of the new array are exactly the
		// live entries.
		Occupied = ObjectCount;
		int oldmask = TableMask;
		// Doubles the length: mask 7 becomes 15, and 15 becomes 31.
		TableMask = (TableMask << 1) | 1;
		XHashEntry[] newEntries = new XHashEntry[TableMask + 1];
		for (int qq = 0; qq <= TableMask; qq++) newEntries[qq] = null;
		for (int qq = 0; qq <= oldmask; qq++)
		{
			XHashEntry val = Entries[qq];
			if (val == null || val == Dummy)continue;
			// Must match the hash and probe step of fastFindKey exactly, or entries become
			// unreachable after growth.
			int hash = (val.KeyHashCode << 2) | (val.SliceCode & 0x3);
			int slot = (hash & TableMask);
			XHashEntry test = newEntries[slot];
			if (test != null)
			{
				int inc = (((hash) % (TableMask - 2)) + 2) | 1;
				do
				{
					slot = ((slot + inc) & TableMask);
					test = newEntries[slot];
				}
				while (test != null);
			}
			newEntries[slot] = val;
		}
		Entries = newEntries;
	}

	/******************************************************************************************/
	/**	search & eventually create specific entry in the table-slice.
	 ******************************************************************************************/
	private XHashEntry fastFindKey(int sliceIndex, String key, boolean create)
	{
		int hash = key.hashCode();
		// Only the low two bits of the slice code enter the hash, so slices with codes 0 and 4
		// start the same key at the same slot; the full SliceCode comparison below keeps them
		// apart.
		int hash2 = (hash << 2) | (sliceIndex & 0x3);
		XHashEntry slot = null;
		int slot2 = (hash2 & TableMask);
		int firstDummy = -1;
		XHashEntry test = Entries[slot2];
		// A probe stops at the first null slot. The growth check below keeps at least one slot
		// free, so the loop ends.
		if (test != null)
		{
			// An odd step over a power-of-two length visits every slot before repeating. With mask
			// 7 and hash2 13, slot 5 and step (13 % 5 + 2) | 1 = 5 give 5, 2, 7, 4, 1, 6, 3, 0. A
			// negative hash2 gives a negative odd step, which wraps the same way.
			int inc = (((hash2) % (TableMask - 2)) + 2) | 1; // odd must be!
			do
			{
				// Markers are walked past rather than stopped at, because the key may sit further
				// along the chain; the first one seen is remembered for reuse.
				if (test == Dummy)
				{
					if (firstDummy < 0) firstDummy = slot2;
				}
				else if (test.SliceCode == sliceIndex && test.KeyHashCode == hash && test.Key.compareTo(
						key) == 0)
				{
					slot = test;
					break;
				}
				slot2 = ((slot2 + inc) & TableMask);
				test = Entries[slot2];
			}
			while (test != null);
		}
		if (slot != null) return slot;
		if (create)
		{
			ObjectCount++;
			XHashEntry val = new XHashEntry(sliceIndex, hash, key);
			// Reusing a marker leaves the count of non-null slots unchanged, so only a fresh slot
			// counts toward growth.
			if (firstDummy < 0)
			{
				Occupied++;
				Entries[slot2] = val;
				// Grows when Occupied * 1.5 exceeds the mask: with 8 slots, the sixth filled slot
				// (6 + 3 = 9 > 7) triggers doubling to 16.
				if ((Occupied + (Occupied >>> 1)) > TableMask)
				{
					expand();
				}
			}
			else
			{
				Entries[firstDummy] = val;
			}
			return val;
		}
		return null;
	}

	/******************************************************************************************/
	/**	find entry for specific key in a specific table-slice.
	 ******************************************************************************************/
	XHashEntry findKey(String table, String key, boolean create)
	{
		String set = table;
		// A lookup with create false never adds a slice name; with create true, the slice is made
		// before the key.
		int setIndex = findSlice(set, create);
		if (setIndex < 0) return null;
		return fastFindKey(setIndex, key, create);
	}

	/******************************************************************************************/
	/**	search & eventually create a specific table-slice
	 ******************************************************************************************/
	int findSlice(String table, boolean create)
	{
		// Returns the code of the slice, not its position in Slices, or -1 when the slice is
		// absent and create is false.
		if (SliceCount == 0)
		{
			if (create)
			{
				int idx = getNextSliceIndex();
				SliceCount++;
				Slices[0] = table;
				SliceIndex[0] = idx;
				return idx;
			}
			return -1;
		}
		int test = 0;
		int lbound, ubound, test2;
		// The ends are checked first, so names sorting before the first or after the last are
		// inserted without a search.
		int val = Slices[0].compareTo(table);
		if (val == 0) return SliceIndex[0];
		if (val > 0)
		{
			if (create)
			{
				int idx = getNextSliceIndex();
				// When the arrays are full, both grow by two and the copy starts at position 1,
				// which opens position 0 in the same step.
				if (SliceCount == Slices.length)
				{
					String[] buf = new String[SliceCount + 2];
					System.arraycopy(Slices, 0, buf, 1, SliceCount);
					Slices = buf;
					int[] buf2 = new int[SliceCount + 2];
					System.arraycopy(SliceIndex, 0, buf2, 1, SliceCount);
					SliceIndex = buf2;
				}
				else
				{
					System.arraycopy(Slices, 0, Slices, 1, SliceCount);
					System.arraycopy(SliceIndex, 0, SliceIndex, 1, SliceCount);
				}
				SliceCount++;
				Slices[0] = table;
				SliceIndex[0] = idx;
				return idx;
			}
			return -1;
		}
		test = SliceCount - 1;
		val = Slices[test].compareTo(table);
		if (val == 0) return SliceIndex[test];
		if (val < 0)
		{
			if (create)
			{
				int idx = getNextSliceIndex();
				if (SliceCount == Slices.length)
				{
					String[] buf = new String[SliceCount + 2];
					System.arraycopy(Slices, 0, buf, 0, SliceCount);
					Slices = buf;
					int[] buf2 = new int[SliceCount + 2];
					System.arraycopy(SliceIndex, 0, buf2, 0, SliceCount);
					SliceIndex = buf2;
				}
				test2 = SliceCount++;
				Slices[test2] = table;
				SliceIndex[test2] = idx;
				return idx;
			}
			return -1;
		}
		// From here Slices[lbound] sorts below table and Slices[ubound] above it, and when the two
		// are adjacent the name belongs at ubound. For example, names a, c, e and table d narrow
		// to lbound 1 and ubound 2, and d is inserted at 2.
		lbound = 0;
		ubound = test;
		while (true)
		{
			if ((ubound - lbound) <= 1)
			{
				if (create)
				{
					int idx = getNextSliceIndex();
					if (SliceCount == Slices.length)
					{
						String[] buf = new String[SliceCount + 2];
						System.arraycopy(Slices, 0, buf, 0, SliceCount);
						Slices = buf;
						int[] buf2 = new int[SliceCount + 2];
						System.arraycopy(SliceIndex, 0, buf2, 0, SliceCount);
						SliceIndex = buf2;
					}
					// Shifts positions from ubound onward one place right; the codes move with
					// their names.
					System.arraycopy(Slices, ubound, Slices, ubound + 1, SliceCount - ubound);
					System.arraycopy(SliceIndex, ubound, SliceIndex, ubound + 1, SliceCount - ubound);
					SliceCount++;
					Slices[ubound] = table;
					SliceIndex[ubound] = idx;
					return idx;
				}
				return -1;
			}
			test = (ubound + lbound) / 2;
			val = Slices[test].compareTo(table);
			if (val == 0) return SliceIndex[test];
			if (val > 0)
			{
				ubound = test;
			}
			else
			{
				lbound = test;
			}
		}
	}

	/******************************************************************************************/
	/**	get(table, key) or return supplied default.
	 ******************************************************************************************/
	String get(String table, String key, String deflt)
	{
		XHashEntry val = findKey(table, key, false);
		// A key stored with a null value returns null, not deflt; deflt applies only to a missing
		// slice or key.
		if (val == null) return deflt;
		return val.Value;
	}

	/******************************************************************************************/
	/**	get next free slice index.
	 ******************************************************************************************/
	int getNextSliceIndex()
	{
		// There are no gaps when every code below SliceIndexer is held, so a new code is issued.
		if (SliceCount == SliceIndexer) return SliceIndexer++;
		// Otherwise the lowest freed code is reused: with codes 0, 1 and 2 issued and slice 1
		// removed, this returns 1.
		byte[] used = new byte[SliceIndexer];
		for (int qq = 0; qq < SliceIndexer; qq++)
		{
			used[qq] = 1;
		}
		for (int qq = 0; qq < SliceCount; qq++)
		{
			used[SliceIndex[qq]] = 0;
		}
		for (int qq = 0; qq < SliceIndexer; qq++)
		{
			if (used[qq] != 0) return qq;
		}
		System.err.println("Slice indexing failure!");
		return -1;
	}

	/******************************************************************************************/
	/**	chek if this hash is empty.
	 ******************************************************************************************/
	boolean isEmpty()
	{
		return (ObjectCount == 0);
	}

	/******************************************************************************************/
	/**	chek if specific table-slice is empty
	 ******************************************************************************************/
	boolean isEmpty(String table)
	{
		// Costs a full scan of Entries through sliceCount.
		return (sliceCount(table) == 0);
	}

	/******************************************************************************************/
	/**	enumerate all keys for specific table-slice.
	 ******************************************************************************************/
	Vector keys(String table)
	{
		Vector ret = new Vector();
		int sliceIndex = findSlice(table, false);
		if (sliceIndex < 0) return ret;
		for (int qq = 0; qq <= TableMask; qq++)
		{
			XHashEntry slot = Entries[qq];
			if (slot != null && slot != Dummy)
			{
				if (slot.SliceCode == sliceIndex)
				{
					ret.addElement(slot.Key);
				}
			}
		}
		return ret;
	}

	/******************************************************************************************/
	/**	merge specific table-slot into others (other not dominate elements ).
	 ******************************************************************************************/
	void mergeInto(String table, Hashtable others)
	{
		int sliceIndex = findSlice(table, false);
		if (sliceIndex < 0) return;
		for (int qq = 0; qq <= TableMask; qq++)
		{
			XHashEntry slot = Entries[qq];
			if (slot != null && slot != Dummy)
			{
				if (slot.SliceCode == sliceIndex)
				{
					// Keys already in others keep their value; only missing keys are added.
					if (others.containsKey(slot.Key))continue;
					others.put(slot.Key, valueOf(slot));
				}
			}
		}
	}

	/******************************************************************************************/
	/**	put (table, key, value)
	 ******************************************************************************************/
	void put(String table, String key, String value)
	{
		// Creates the slice and the key when they are absent; the value may be null.
		XHashEntry val = findKey(table, key, true);
		val.Value = value;
	}

	/******************************************************************************************/
	/**	remove table or key within table
	 ******************************************************************************************/
	void remove(String table)
	{
		int sliceIndex = findSlice(table, false);
		if (sliceIndex < 0) return;
		// Every entry of the slice is replaced by the marker before the code is freed, because a
		// reused code would otherwise adopt the leftovers.
		for (int qq = 0; qq <= TableMask; qq++)
		{
			XHashEntry slot = Entries[qq];
			if (slot != null && slot != Dummy)
			{
				if (slot.SliceCode == sliceIndex)
				{
					// Occupied stays unchanged, since the slot remains non-null until expand.
					Entries[qq] = Dummy;
					ObjectCount--;
				}
			}
		}
		for (int qq = 0; qq < SliceCount; qq++)
		{
			if (SliceIndex[qq] != sliceIndex)continue;
			SliceCount--;
			System.arraycopy(Slices, qq + 1, Slices, qq, SliceCount - qq);
			System.arraycopy(SliceIndex, qq + 1, SliceIndex, qq, SliceCount - qq);
			Slices[SliceCount] = null;
			SliceIndex[SliceCount] = -1;
			// SliceIndexer shrinks only when the highest code is removed; a lower code leaves a
			// gap that getNextSliceIndex fills.
			if (sliceIndex == SliceIndexer - 1) SliceIndexer--;
			break;
		}
	}

	/******************************************************************************************/
	/**	remove table or key within table
	 ******************************************************************************************/
	void remove(String table, String key)
	{
		int sliceIndex = findSlice(table, false);
		if (sliceIndex < 0) return;
		int hash = key.hashCode();
		// The probe must match fastFindKey; unlike it, no marker position is remembered, since
		// nothing is inserted.
		int hash2 = (hash << 2) | (sliceIndex & 0x3);
		XHashEntry slot = null;
		int slot2 = (hash2 & TableMask);
		XHashEntry test = Entries[slot2];
		if (test != null)
		{
			int inc = (((hash2) % (TableMask - 2)) + 2) | 1; // odd must be!
			do
			{
				if (test != Dummy)
				{
					if (test.SliceCode == sliceIndex && test.KeyHashCode == hash && test.Key.compareTo(
							key) == 0)
					{
						slot = test;
						break;
					}
				}
				slot2 = ((slot2 + inc) & TableMask);
				test = Entries[slot2];
			}
			while (test != null);
		}
		if (slot != null)
		{
			Entries[slot2] = Dummy;
			ObjectCount--;
			// Removing the last key of a slice also removes its name, so slices() no longer lists
			// it and its code can be reused.
			if (isEmpty(table))
			{
				remove(table);
			}
		}
	}

	/******************************************************************************************/
	/**	overall number of elements
	 ******************************************************************************************/
	int size()
	{
		return ObjectCount;
	}

	/******************************************************************************************/
	/**	number of elements within specific table-slice.
	 ******************************************************************************************/
	int sliceCount(String table)
	{
		int cnt = 0;
		int sliceIndex = findSlice(table, false);
		if (sliceIndex < 0) return 0;
		for (int qq = 0; qq <= TableMask; qq++)
		{
			XHashEntry slot = Entries[qq];
			if (slot != null && slot != Dummy)
			{
				if (slot.SliceCode == sliceIndex)
				{
					cnt++;
				}
			}
		}
		return cnt;
	}

	/******************************************************************************************/
	/**	put slice into a generic Hashtable (copy).
	 ******************************************************************************************/
	void sliceEntries(String table, Hashtable into)
	{
		int sliceIndex = findSlice(table, false);
		if (sliceIndex < 0) return;
		for (int qq = 0; qq <= TableMask; qq++)
		{
			XHashEntry slot = Entries[qq];
			if (slot != null && slot != Dummy)
			{
				if (slot.SliceCode == sliceIndex)
				{
					// Keys already in into are overwritten, unlike in mergeInto.
					into.put(slot.Key, valueOf(slot));
				}
			}
		}
	}

	/******************************************************************************************/
	/**	enumerate all slices (names).
	 ******************************************************************************************/
	Vector slices()
	{
		Vector ret = new Vector();
		for (int qq = 0; qq < SliceCount; qq++)
		{
			ret.addElement(Slices[qq]);
		}
		return ret;
	}

	/******************************************************************************************/
	/**	value of an entry as put into a Hashtable: an empty value (null) as "".
	 ******************************************************************************************/
	private static String valueOf(XHashEntry slot)
	{
		// java.util.Hashtable.put throws NullPointerException for a null value, hence the
		// substitution.
		return (slot.Value == null) ? "" : slot.Value;
	}

	/******************************************************************************************/
	/**	Generate readable String
	 ******************************************************************************************/
	public String toString()
	{
		StringBuffer buf = new StringBuffer("XHashtable: TableMask " + TableMask + ", ObjectCount " + ObjectCount + ", Occupied " + Occupied + "\n");
		for (int qq = 0; qq <= TableMask; qq++)
		{
			XHashEntry slot = Entries[qq];
			if (slot != null && slot != Dummy)
			{
				buf.append("Key at " + qq + "=> " + slot + "\n");
			}
		}
		return buf.toString();
	}

}
