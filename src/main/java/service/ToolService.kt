package service

/** The tool web service that ToolController is built with. */
interface ToolService
