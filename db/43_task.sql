-- Task_Task (com.sun.symon.base.mgmtservice.task.MtTaskImpl): tasks and their operations, in
-- order.
CREATE TABLE task (
    task_id       bigserial PRIMARY KEY,
    task_type     varchar NOT NULL,
    name          varchar NOT NULL UNIQUE,
    description   varchar,
    updated_by    varchar,
    timestamp     timestamptz NOT NULL,
    created_date  timestamptz NOT NULL
);

CREATE TABLE task_operation (
    task_id     bigint NOT NULL REFERENCES task ON DELETE CASCADE,
    task_order  integer,
    operation   varchar,
    operand     varchar,
    value       varchar,
    value_type  varchar,
    user_data   varchar,
    async       boolean
);

-- {call GETALLTASKS(?)}
CREATE FUNCTION getalltasks(OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT task_id, name, description, task_type FROM task ORDER BY name;
END
$$ LANGUAGE plpgsql;

-- {call GETTASK(?,?,?)}: by id or by name.
CREATE FUNCTION gettask(p_id bigint, p_name varchar, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR SELECT * FROM task WHERE task_id = p_id OR name = p_name;
END
$$ LANGUAGE plpgsql;

-- {call GETTASKOPERATION(?,?)}
CREATE FUNCTION gettaskoperation(p_id bigint, OUT p_csr refcursor)
AS $$
BEGIN
    OPEN p_csr FOR
        SELECT operation, operand, value, value_type, user_data, async
          FROM task_operation WHERE task_id = p_id ORDER BY task_order;
END
$$ LANGUAGE plpgsql;

-- {call UPDATETASK(?,?,?,?,?,?,?)}: id, timestamp and created date are in and out.
CREATE FUNCTION updatetask(p_id bigint, p_task_type varchar, p_name varchar,
    p_description varchar, p_updated_by varchar, p_timestamp timestamptz, p_created timestamptz,
    OUT o_id integer, OUT o_timestamp timestamptz, OUT o_created timestamptz)
AS $$
BEGIN
    IF p_id IS NULL THEN
        INSERT INTO task (task_type, name, description, updated_by, timestamp, created_date)
            VALUES (p_task_type, p_name, p_description, p_updated_by, ms_now(), ms_now())
            RETURNING task_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
        RETURN;
    END IF;
    UPDATE task SET task_type = p_task_type, name = p_name, description = p_description,
           updated_by = p_updated_by, timestamp = ms_now()
     WHERE task_id = p_id AND (p_timestamp IS NULL OR timestamp = p_timestamp)
        RETURNING task_id, timestamp, created_date INTO o_id, o_timestamp, o_created;
    IF NOT FOUND THEN
        IF EXISTS (SELECT 1 FROM task WHERE task_id = p_id) THEN
            RAISE EXCEPTION 'STALE_DATA: task %', p_id;
        END IF;
        RAISE EXCEPTION 'ROW_NOT_FOUND: task %', p_id;
    END IF;
EXCEPTION WHEN unique_violation THEN
    RAISE EXCEPTION 'DUPLICATE_INDEX: task %', p_name;
END
$$ LANGUAGE plpgsql;

-- {call UPDATETASKOPERATION(?,?,?,?,?,?,?,?)}
CREATE FUNCTION updatetaskoperation(p_id bigint, p_task_order integer, p_operation varchar,
    p_operand varchar, p_value varchar, p_value_type varchar, p_user_data varchar,
    p_async boolean) RETURNS void
AS $$
    INSERT INTO task_operation VALUES (p_id, p_task_order, p_operation, p_operand, p_value,
        p_value_type, p_user_data, p_async)
$$ LANGUAGE sql;

CREATE FUNCTION deletetaskoperation(p_id bigint) RETURNS void
AS $$
    DELETE FROM task_operation WHERE task_id = p_id
$$ LANGUAGE sql;

-- {call DELETETASK(?)}
CREATE FUNCTION deletetask(p_id bigint) RETURNS void
AS $$
BEGIN
    DELETE FROM task WHERE task_id = p_id;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'ROW_NOT_FOUND: task %', p_id;
    END IF;
END
$$ LANGUAGE plpgsql;
