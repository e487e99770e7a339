-- The database and the user that IPCheckCo_op.connectDB and MySQLConnectCo_op.connDB log in as.
-- Load as root: mariadb -uroot < db/coopthesoft.sql
CREATE DATABASE IF NOT EXISTS coopthesoft CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'roots'@'localhost' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
CREATE USER IF NOT EXISTS 'roots'@'%' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
GRANT ALL PRIVILEGES ON coopthesoft.* TO 'roots'@'localhost';
GRANT ALL PRIVILEGES ON coopthesoft.* TO 'roots'@'%';
