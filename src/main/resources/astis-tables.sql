-- ASTIS tables read by model.businesslogic.BLAstis.readAstisTables (columns in the order it reads them).
-- Each astis_table.name is also the name of a table whose columns are the nfield names of that astis table.
CREATE TABLE astis_table (
	id integer,
	name varchar(64),
	logic_name varchar(64),
	ids_ref integer,
	status integer
);
CREATE TABLE nfield (
	id integer,
	astis_table_ref integer,
	name varchar(64),
	logic_name varchar(64),
	status integer,
	fld_num integer,
	menu_seq integer,
	main_type integer,
	sub_type integer
);
CREATE TABLE bitfield (
	id integer,
	nfield_ref integer,
	name varchar(64),
	logic_name varchar(64),
	mask integer,
	menu_seq integer
);
CREATE TABLE ref_field (
	id integer,
	astis_table_ref integer,
	to_astis_table_ref integer,
	nfield_ref integer,
	name varchar(64),
	logic_name varchar(64),
	fld_num integer,
	menu_seq integer,
	status integer
);
