-- Stand-in: the query server's database, as far as ListGetter uses it (colour table and start
-- log). There is no User table: the licence stand-in refuses every query on it.
CREATE DATABASE IF NOT EXISTS listgetter CHARACTER SET utf8mb4;
USE listgetter;

CREATE TABLE IF NOT EXISTS Color (
	en VARCHAR(191) NOT NULL PRIMARY KEY,
	jp VARCHAR(191) NULL
);

INSERT IGNORE INTO Color (en, jp) VALUES
	('Mustard', 'イエロー系'),
	('Khaki', 'グリーン系'),
	('Burgundy', 'レッド系'),
	('Camel', 'ベージュ系'),
	('Ecru', 'ホワイト系');

CREATE TABLE IF NOT EXISTS StartLog (
	startAt DATETIME NOT NULL,
	userId VARCHAR(64) NOT NULL,
	tool VARCHAR(64) NOT NULL,
	version VARCHAR(16) NOT NULL
);
