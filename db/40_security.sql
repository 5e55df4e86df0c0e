-- The management services' security credentials (com.sun.symon.base.mgmtservice.common.
-- MSSecurityDBAccess): one row a user; the procedures find it by user name (the id is always null).
-- The save time of the services' rows (40-47): milliseconds, as the clients hand it back.
CREATE FUNCTION ms_now() RETURNS timestamptz
AS $$
    SELECT date_trunc('milliseconds', clock_timestamp())
$$ LANGUAGE sql;

CREATE TABLE security_credential (
    security_credential_id  bigserial PRIMARY KEY,
    user_name               varchar NOT NULL UNIQUE,
    groups                  varchar,
    authentication_protocol varchar,
    privacy_protocol        varchar,
    default_community       varchar,
    default_domain          varchar,
    authentication_key      varchar,
    global_key              varchar,
    timestamp               timestamptz NOT NULL DEFAULT ms_now(),
    created_date            timestamptz NOT NULL DEFAULT ms_now()
);

-- {call GETSECURITYCREDENTIAL(?,?,?)}: the row of the id or the user name.
CREATE FUNCTION getsecuritycredential(p_id bigint, p_user_name varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT * FROM security_credential
         WHERE security_credential_id = p_id OR user_name = p_user_name;
END
$$ LANGUAGE plpgsql;

-- {call UPDATESECURITYCREDENTIAL(?,...)}: adds or replaces the user's row; the id, timestamp and
-- created date come back (positions 10 and 11 are out only).
CREATE FUNCTION updatesecuritycredential(p_id bigint, p_user_name varchar, p_groups varchar,
    p_authentication_protocol varchar, p_privacy_protocol varchar, p_default_community varchar,
    p_default_domain varchar, p_authentication_key varchar, p_global_key varchar,
    OUT o_id integer, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    INSERT INTO security_credential (user_name, groups, authentication_protocol, privacy_protocol,
            default_community, default_domain, authentication_key, global_key)
        VALUES (p_user_name, p_groups, p_authentication_protocol, p_privacy_protocol,
            p_default_community, p_default_domain, p_authentication_key, p_global_key)
        ON CONFLICT (user_name) DO UPDATE SET groups = EXCLUDED.groups,
            authentication_protocol = EXCLUDED.authentication_protocol,
            privacy_protocol = EXCLUDED.privacy_protocol,
            default_community = EXCLUDED.default_community,
            default_domain = EXCLUDED.default_domain,
            authentication_key = EXCLUDED.authentication_key,
            global_key = EXCLUDED.global_key,
            timestamp = ms_now()
        RETURNING security_credential_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
END
$$ LANGUAGE plpgsql;

-- {call DELETESECURITYCREDENTIAL(?,?)}
CREATE FUNCTION deletesecuritycredential(p_id bigint, p_user_name varchar) RETURNS void
AS $$
BEGIN
    DELETE FROM security_credential WHERE security_credential_id = p_id OR user_name = p_user_name;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: security credential %', coalesce(p_user_name, p_id::text);
    END IF;
END
$$ LANGUAGE plpgsql;
