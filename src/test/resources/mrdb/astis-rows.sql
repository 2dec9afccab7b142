-- astis tables for the metadata mrdb/metadata.xml (ODGs refer to 1 baum, 2 strasse, 3 see): their fields, a bit field,
-- a reference, and the tables the fields' types are read from; loaded after src/main/resources/astis-tables.sql
INSERT INTO astis_table VALUES (1, 'baum', 'Baum', 0, 0), (2, 'strasse', 'Strasse', 0, 0), (3, 'see', 'See', 0, 0);
INSERT INTO nfield VALUES (1, 3, 'seename', 'Name', 0, 1, 1, 0, 0), (2, 2, 'breite', 'Breite', 0, 1, 1, 0, 0),
	(3, 2, 'merkmale', 'Merkmale', 0, 2, 2, 0, 0), (4, 1, 'hoehe', 'Hoehe', 0, 1, 1, 0, 0);
INSERT INTO bitfield VALUES (1, 3, 'einbahn', 'Einbahnstrasse', 1, 1);
INSERT INTO ref_field VALUES (1, 2, 3, 1, 'am_see', 'am See', 3, 3, 0);
CREATE TABLE see (seename char(30));
CREATE TABLE strasse (breite double precision, merkmale integer);
CREATE TABLE baum (hoehe integer);
