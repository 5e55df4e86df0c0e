-- Task_TaskRequest (com.sun.symon.base.mgmtservice.task.MtTaskRequestDBAccess): the procedures on
-- task_request (30_services.sql). A request's domain and filter name are its object group's.

-- {call GETTASKREQUEST(?,?,?)}: by id or by name.
CREATE FUNCTION gettaskrequest(p_id bigint, p_name varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT r.*, g.domain, f.name AS filter_name
          FROM task_request r
               LEFT JOIN object_group g ON g.name = r.object_group_name
               LEFT JOIN filter f ON f.filter_id = g.filter_id
         WHERE r.task_request_id = p_id OR r.name = p_name;
END
$$ LANGUAGE plpgsql;

-- {call UPDATETASKREQUEST(?,...)}: id, timestamp and created date are in and out.
CREATE FUNCTION updatetaskrequest(p_id bigint, p_name varchar, p_description varchar,
    p_object_group_name varchar, p_task_name varchar, p_status integer, p_is_scheduled boolean,
    p_begin_date timestamptz, p_period bigint, p_units integer, p_owner varchar,
    p_updated_by varchar, p_timestamp timestamptz, p_created timestamptz,
    OUT o_id integer, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    IF p_id IS NULL THEN
        INSERT INTO task_request (name, description, object_group_name, task_name, status,
                is_scheduled, begin_date, period, units, owner, updated_by, timestamp, created_date)
            VALUES (p_name, p_description, p_object_group_name, p_task_name, p_status,
                p_is_scheduled::integer, p_begin_date, p_period, p_units, p_owner, p_updated_by,
                ms_now(), ms_now())
            RETURNING task_request_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
        RETURN;
    END IF;
    UPDATE task_request SET name = p_name, description = p_description,
           object_group_name = p_object_group_name, task_name = p_task_name, status = p_status,
           is_scheduled = p_is_scheduled::integer, begin_date = p_begin_date, period = p_period,
           units = p_units, owner = p_owner, updated_by = p_updated_by, timestamp = ms_now()
     WHERE task_request_id = p_id AND (p_timestamp IS NULL OR timestamp = p_timestamp)
        RETURNING task_request_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
    IF NOT FOUND THEN
        IF EXISTS (SELECT 1 FROM task_request WHERE task_request_id = p_id) THEN
            RAISE EXCEPTION 'STALE_DATA: task request %', p_id;
        END IF;
        RAISE EXCEPTION 'ROW_NOT_FOUND: task request %', p_id;
    END IF;
EXCEPTION WHEN unique_violation THEN
    RAISE EXCEPTION 'DUPLICATE_INDEX: task request %', p_name;
END
$$ LANGUAGE plpgsql;

-- {call UPDATETASKREQUESTSTATUS(?,?,?,?)}: by id or by name.
CREATE FUNCTION updatetaskrequeststatus(p_id bigint, p_name varchar, p_status integer,
    p_updated_by varchar) RETURNS void
AS $$
BEGIN
    UPDATE task_request SET status = p_status, updated_by = p_updated_by
     WHERE task_request_id = p_id OR name = p_name;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: task request %', coalesce(p_name, p_id::text);
    END IF;
END
$$ LANGUAGE plpgsql;

-- {call DELETETASKREQUEST(?)}
CREATE FUNCTION deletetaskrequest(p_id bigint) RETURNS void
AS $$
BEGIN
    DELETE FROM task_request WHERE task_request_id = p_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: task request %', p_id;
    END IF;
END
$$ LANGUAGE plpgsql;
