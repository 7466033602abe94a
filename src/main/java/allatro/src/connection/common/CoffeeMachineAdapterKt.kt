package allatro.src.connection.common
