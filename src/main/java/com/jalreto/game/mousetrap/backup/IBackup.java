package com.jalreto.game.mousetrap.backup;

import android.content.Context;

/**
 * Implementations turn their data into a byte array and take such an array back; both calls may
 * throw any exception.
 */
public interface IBackup {

	/**
	 * Exporte les données sous la forme d'un tableau d'octets.
	 * 
	 * @param context Contexte
	 * @return Tableau d'octets
	 */
	public byte[] export(final Context context) throws Exception;

	/**
	 * Restaure à partir d'un tableau d'octets.
	 * 
	 * @param context Contexte
	 * @param buffer  Tableau d'octets
	 */
	public void restore(final Context context, final byte[] buffer) throws Exception;

}
