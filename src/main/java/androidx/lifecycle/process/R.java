package androidx.lifecycle.process;

public final class R
{
	private R()
	{

	}

	/** inner-class for all defined values-Elements */
	public static final class id{private id(){	}
		public static final int view_tree_lifecycle_owner=0x7f09033b;
	}
}
