/*
 * Gson shape of the menu reply: a numeric status plus a result holding the categories and the
 * version string that fetchUpdate sends back later.
 */
package pl.bclogic.kuponylite.api;

import com.google.gson.annotations.SerializedName;

public class MenuResponse
{
	public static class Result
	{
		@SerializedName("categories")
		public MenuCategory[] categories;

		@SerializedName("lastVersion")
		public String lastVersion;
	}

	@SerializedName("status")
	public int status;

	@SerializedName("result")
	public Result result;
}
