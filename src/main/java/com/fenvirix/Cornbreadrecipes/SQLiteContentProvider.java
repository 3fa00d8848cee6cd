/*
 * ContentProvider base holding a per-thread Boolean flag.
 */
package com.fenvirix.Cornbreadrecipes;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
	private final ThreadLocal<Boolean> threadFlags = new ThreadLocal();
}
