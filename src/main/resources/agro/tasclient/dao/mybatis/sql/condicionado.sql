-- Condicionado: one table per FicheroHC id, its columns the Item ids. ProcesadorCondicionado empties a table
-- before loading a generic file (GENERAL, AMBITOS), and only the file's plan and linea for a product file
-- (PRODUCTO/plan/linea): product tables begin with their plan and linea columns, which it fills itself.

-- Plan/linea versions held by the client ('yyyy-MM-dd HH:mm:ss'); pending while FECHA_CLIENTE < FECHA_SERVIDOR.
CREATE TABLE CONDICIONADOS (PLAN INTEGER NOT NULL, LINEA INTEGER NOT NULL, FECHA_CLIENTE TEXT, FECHA_SERVIDOR TEXT, PRIMARY KEY (PLAN, LINEA));

-- Generic: calculation class of each muestreo (model, muestreo type, calculation type), field lengths of the tasacion, capital types.
CREATE TABLE NTFC205 (MODD205 INTEGER, TMUE205 INTEGER, TCAL205 INTEGER, DESC205 TEXT, PKGE205 TEXT, CLAS205 TEXT);
CREATE TABLE HTFM080 (ETIQUETAXML TEXT, LONGITUD TEXT, IDNATURALEZA INTEGER);
CREATE TABLE PCFM213 (CCAPM213 INTEGER, DCAPM213 TEXT);
-- Ambitos (AMBITOS files, plan 0 linea 999): terminos and subterminos of each provincia and comarca.
CREATE TABLE TERMINOS (FGPROVM INTEGER, FGCOMARM INTEGER, FGTMUNM INTEGER, FGSUBTM TEXT, FGDENOM TEXT);

-- Product: line, modules, capital types of each module, crops and varieties.
CREATE TABLE PCFM117 (PLAN117 INTEGER, LIN117 INTEGER, DES117 TEXT);
CREATE TABLE PCFM250 (PLAN250 INTEGER, LINE250 INTEGER, CMODM250 TEXT, DMODM250 TEXT);
CREATE TABLE PCFM399 (PLAN399 INTEGER, LINE399 INTEGER, MODUM399 TEXT, CCAPM399 INTEGER);
CREATE TABLE CULTIVOS (FGPLANC INTEGER, FGLINEAC INTEGER, FGCULTIC INTEGER, FGDENOC TEXT);
CREATE TABLE VARIEDADES (VARPLAN INTEGER, VARLINE INTEGER, VARCULT INTEGER, VARVAR INTEGER, VARDEN TEXT);
