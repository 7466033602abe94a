/*
 * Shared constants for document downloads; VERSION_REGEX captures a leading number, so "2.5abc"
 * gives "2.5".
 */
@file:JvmName("ServerDocumentsRepositoryKt")

package ch.zenrizo.joe.api.repositories

const val X_FILE_VERSION_HEADER = "X-File-Version"

const val DEFAULT_GLOBAL_VERSION = 0.0f

val VERSION_REGEX = "^(\\d+(?:\\.\\d+)?)".toRegex()

const val GLOBAL_FILENAME = "global"

const val DOCUMENTS_DIR = "documents"

const val TEMP_DIR = "temp"
