package config

/** The experiment groups of the session, under the name the result screens use. */
typealias UserGroupConfig = i.AppConfig
