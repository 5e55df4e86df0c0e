-- Suggested fixes, filled by the suggested-fix loader (com.sun.symon.tools.sfix.TsFixMain): one row
-- per key and locale. The key is kept once in PROPERTYURL; the loader deletes a key's rows through it.
CREATE TABLE PROPERTYURL (
    PROPERTYURL_ID  serial PRIMARY KEY,
    PROPERTYURL     varchar(4000) NOT NULL UNIQUE
);

CREATE TABLE SUGGESTED_FIX (
    SUGGESTED_FIX_ID  serial PRIMARY KEY,
    PROPERTYURL_ID    integer NOT NULL REFERENCES PROPERTYURL,
    SUGGESTED_FIX     varchar(4000),    -- the text, first 4000 characters
    SUGGESTED_FIX2    varchar(4000),    -- the rest of a longer text
    LOCALE            varchar(32) NOT NULL,
    CREATED_BY        varchar(64),
    CREATED_DATE      timestamptz
);

-- TsFixMain: {call sp_suggested_fix_insert(key, text, text2, locale, user, now(), out id)}.
-- Adds the key to PROPERTYURL when it is new and gives the id of the row inserted.
CREATE FUNCTION sp_suggested_fix_insert(p_propertyurl varchar, p_text varchar, p_text2 varchar,
    p_locale varchar, p_created_by varchar, p_created_date timestamptz,
    OUT p_suggested_fix_id integer)
AS $$
DECLARE
    v_propertyurl_id integer;
BEGIN
    SELECT PROPERTYURL_ID INTO v_propertyurl_id FROM PROPERTYURL WHERE PROPERTYURL = p_propertyurl;
    IF NOT FOUND THEN
        INSERT INTO PROPERTYURL (PROPERTYURL) VALUES (p_propertyurl)
            RETURNING PROPERTYURL_ID INTO v_propertyurl_id;
    END IF;
    INSERT INTO SUGGESTED_FIX (PROPERTYURL_ID, SUGGESTED_FIX, SUGGESTED_FIX2, LOCALE, CREATED_BY,
            CREATED_DATE)
        VALUES (v_propertyurl_id, p_text, p_text2, p_locale, p_created_by, p_created_date)
        RETURNING SUGGESTED_FIX_ID INTO p_suggested_fix_id;
END;
$$ LANGUAGE plpgsql;
