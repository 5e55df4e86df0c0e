-- Config_Data (com.sun.symon.base.mgmtservice.config.MnConfigDataImpl): the platform names are
-- the topology's family types.

-- {call GETFAMILIES(?)}: a cursor of FAMILY.
CREATE FUNCTION getfamilies(OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT family FROM family_type WHERE family IS NOT NULL ORDER BY family;
END
$$ LANGUAGE plpgsql;
