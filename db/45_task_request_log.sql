-- Task_TaskRequestLog (com.sun.symon.base.mgmtservice.task.MtTaskRequestLogImpl): one row a run
-- of a request, naming its XML file under $ESDIR/log/taskreq. The cursors' columns are read by
-- position, in the order of the table.
CREATE TABLE task_request_log (
    task_request_log_id  bigserial PRIMARY KEY,
    task_request_name    varchar NOT NULL,
    object_group_name    varchar,
    domain               varchar,
    task_name            varchar,
    time                 timestamptz,
    status               varchar,
    file_name            varchar,
    file_size            bigint,
    updated_by           varchar,
    timestamp            timestamptz NOT NULL,
    created_date         timestamptz NOT NULL
);

-- {call GETALLTASKREQUESTLOGS(?,?)}: the logs of the named request, or all.
CREATE FUNCTION getalltaskrequestlogs(p_name varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT * FROM task_request_log
         WHERE p_name IS NULL OR task_request_name = p_name ORDER BY time, task_request_log_id;
END
$$ LANGUAGE plpgsql;

-- {call GETTASKREQUESTLOG(?,?,?)}: by id, else the logs of the named request.
CREATE FUNCTION gettaskrequestlog(p_id bigint, p_name varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT * FROM task_request_log
         WHERE task_request_log_id = p_id OR task_request_name = p_name
         ORDER BY time, task_request_log_id;
END
$$ LANGUAGE plpgsql;

-- {call UPDATETASKREQUESTLOG(?,...)}: id, timestamp and created date are in and out.
CREATE FUNCTION updatetaskrequestlog(p_id bigint, p_task_request_name varchar,
    p_object_group_name varchar, p_domain varchar, p_task_name varchar, p_time timestamptz,
    p_status varchar, p_file_name varchar, p_file_size bigint, p_updated_by varchar,
    p_timestamp timestamptz, p_created timestamptz,
    OUT o_id integer, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    IF p_id IS NULL THEN
        INSERT INTO task_request_log (task_request_name, object_group_name, domain, task_name,
                time, status, file_name, file_size, updated_by, timestamp, created_date)
            VALUES (p_task_request_name, p_object_group_name, p_domain, p_task_name, p_time,
                p_status, p_file_name, p_file_size, p_updated_by, ms_now(), ms_now())
            RETURNING task_request_log_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
        RETURN;
    END IF;
    UPDATE task_request_log SET task_request_name = p_task_request_name,
           object_group_name = p_object_group_name, domain = p_domain, task_name = p_task_name,
           time = p_time, status = p_status, file_name = p_file_name, file_size = p_file_size,
           updated_by = p_updated_by, timestamp = ms_now()
     WHERE task_request_log_id = p_id AND (p_timestamp IS NULL OR timestamp = p_timestamp)
        RETURNING task_request_log_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
    IF NOT FOUND THEN
        IF EXISTS (SELECT 1 FROM task_request_log WHERE task_request_log_id = p_id) THEN
            RAISE EXCEPTION 'STALE_DATA: task request log %', p_id;
        END IF;
        RAISE EXCEPTION 'ROW_NOT_FOUND: task request log %', p_id;
    END IF;
END
$$ LANGUAGE plpgsql;

-- {call DELETETASKREQUESTLOG(?,?)}: by id, or every log of the named request.
CREATE FUNCTION deletetaskrequestlog(p_id bigint, p_name varchar) RETURNS void
AS $$
BEGIN
    DELETE FROM task_request_log WHERE task_request_log_id = p_id OR task_request_name = p_name;
    IF NOT FOUND AND p_id IS NOT NULL THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: task request log %', p_id;
    END IF;
END
$$ LANGUAGE plpgsql;
