/*
 * Constants naming the address_dict table and its columns, plus the CREATE TABLE statement built
 * from them.
 */
package com.lordator.epark.common.addresslibrary.db;

public class TableField {
	public static final String TABLE_ADDRESS_DICT = "address_dict";
	public static final String FIELD_ID = "id";
	/**
	 * Makes id and parentId non-null integers and code and name text; the later constants can be
	 * used here because they are compile-time constants reached through the class name.
	 */
	public static final String CREATE_ADDRESS_DICT_SQL = "create table "
			+ TABLE_ADDRESS_DICT + "(" + FIELD_ID + " integer not null,"
			+ TableField.ADDRESS_DICT_FIELD_PARENTID + " integer not null,"+
			TableField.ADDRESS_DICT_FIELD_CODE + " text,"+ TableField.ADDRESS_DICT_FIELD_NAME
			+ " text)";

	public static final String ADDRESS_DICT_FIELD_ID = "id";
	public static final String ADDRESS_DICT_FIELD_PARENTID = "parentId";
	public static final String ADDRESS_DICT_FIELD_CODE = "code";
	public static final String ADDRESS_DICT_FIELD_NAME = "name";

}
